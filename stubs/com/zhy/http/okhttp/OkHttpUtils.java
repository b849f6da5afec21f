/*
 * Stand-in for the okhttputils library, which no registry here serves: OkHttpUtils.get().url(..)
 * .build().execute(callback) makes the GET with OkHttp and hands the result to the callback on
 * the main thread. A failure or an unsuccessful status goes to onError.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    /**
     * The client every request goes through. The app never replaces it; a test or a run may.
     */
    public static OkHttpClient client = new OkHttpClient();

    private String url;

    public static OkHttpUtils get() {
        return new OkHttpUtils();
    }

    public OkHttpUtils url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpUtils build() {
        return this;
    }

    public void execute(final StringCallback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                deliver(call, response.isSuccessful() ? null : new IOException("HTTP " + response.code()), body);
            }

            private void deliver(final Call call, final Exception e, final String body) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (e == null) {
                            callback.onResponse(body, 0);
                        } else {
                            callback.onError(call, e, 0);
                        }
                    }
                });
            }
        });
    }
}
