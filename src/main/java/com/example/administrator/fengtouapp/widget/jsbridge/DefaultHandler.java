package com.example.administrator.fengtouapp.widget.jsbridge;

/**
 * Takes the page's messages. It answers the page with the message it got, so the page knows the
 * app received it; subclasses call it through super and then act on the data.
 */
public class DefaultHandler {

    public void handler(String data, CallBackFunction function) {
        function.onCallBack(data);
    }
}
