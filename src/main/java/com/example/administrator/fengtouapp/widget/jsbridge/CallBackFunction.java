package com.example.administrator.fengtouapp.widget.jsbridge;

/**
 * The reply to one message from the page: its data goes back to the page's callback.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
