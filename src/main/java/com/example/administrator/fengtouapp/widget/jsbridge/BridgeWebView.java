package com.example.administrator.fengtouapp.widget.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * A WebView whose page talks to the app through assets/bridge.js: the page's
 * WebViewJavascriptBridge.send(data, callback) navigates to "bridge://send/{callback id}/{data}",
 * BridgeWebViewClient hands that URL here, and the handler's reply goes back to the callback.
 */
public class BridgeWebView extends WebView {

    static final String MESSAGE_URL = "bridge://send/";

    private DefaultHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setDefaultHandler(DefaultHandler handler) {
        defaultHandler = handler;
    }

    void handleMessage(String url) {
        String message = url.substring(MESSAGE_URL.length());
        int slash = message.indexOf('/');
        final String callbackId = message.substring(0, slash);
        defaultHandler.handler(Uri.decode(message.substring(slash + 1)), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                evaluateJavascript("WebViewJavascriptBridge._reply(" + JSONObject.quote(callbackId)
                        + ", " + JSONObject.quote(data) + ");", null);
            }
        });
    }
}
