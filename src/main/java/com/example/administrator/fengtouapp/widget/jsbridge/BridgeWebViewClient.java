package com.example.administrator.fengtouapp.widget.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.util.Scanner;

/**
 * Puts the bridge script into every finished page and takes the page's bridge URLs; any other
 * URL is left to the WebView.
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;
    private final String script;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
        try (Scanner scanner = new Scanner(webView.getContext().getAssets().open("bridge.js"), "UTF-8")) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // asset as one token. An empty asset makes next() throw NoSuchElementException.
            script = scanner.useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(BridgeWebView.MESSAGE_URL)) {
            webView.handleMessage(url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.evaluateJavascript(script, null);
    }
}
