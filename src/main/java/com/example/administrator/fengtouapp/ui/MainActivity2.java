/*
 * Hosts the mobile shop site in a BridgeWebView and lets its pages reach native features. initData
 * sets things up in a fixed order: it reads the installed version, starts the update check, and
 * installs the bridge default handler, the download listener, the chrome client and the page
 * client. Only then does it load baseUrl. Bridge messages open a share panel. A page's file input
 * opens the image picker, and its callback is parked in fileChooserCallback until onActivityResult
 * delivers the pick. The page client rewrites some shop URLs, and firstLoad limits the loading
 * spinner to the first page.
 */
package com.example.administrator.fengtouapp.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.administrator.fengtouapp.R;
import com.example.administrator.fengtouapp.base.BaseActivity;
import com.example.administrator.fengtouapp.entity.ShareBean;
import com.example.administrator.fengtouapp.entity.Update;
import com.example.administrator.fengtouapp.utils.GsonUtil;
import com.example.administrator.fengtouapp.utils.ToastUtils;
import com.example.administrator.fengtouapp.utils.VersionManagementUtil;
import com.example.administrator.fengtouapp.widget.ProgressWheel;
import com.example.administrator.fengtouapp.widget.jsbridge.BridgeWebView;
import com.example.administrator.fengtouapp.widget.jsbridge.BridgeWebViewClient;
import com.example.administrator.fengtouapp.widget.jsbridge.CallBackFunction;
import com.example.administrator.fengtouapp.widget.jsbridge.DefaultHandler;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.DeviceConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MainActivity2 extends BaseActivity {

    private BridgeWebView webView;

    private ProgressWheel progressWheel;

    private TextView loadingText;

    /**
     * Root of the shop site. It is the first page loaded, and every URL that
     * shouldOverrideUrlLoading rewrites is matched by appending a path to it, so changing it moves
     * both.
     */
    private String baseUrl = "https://www.shop.example/mobile/";
    /**
     * True until the first onPageFinished; only page loads seen while it is true show the spinner
     * and the loading text.
     */
    private boolean firstLoad = true;


    /**
     * Request code for the image picker; onActivityResult acts only on results that carry this
     * same value.
     */
    int requestCode = 0;
    private RxPermissions rxPermissions;
    /**
     * Callback for the pending file pick. onShowFileChooser sets it, and onActivityResult clears
     * it once the pick is delivered; null means no pick is waiting.
     */
    ValueCallback<Uri> fileChooserCallback;
    /**
     * Installed version name, read in initData and compared with the server's version in
     * checkVersion.
     */
    private String currentVersion;


    @Override
    protected int getLayoutId() {
        return R.layout.act_main2;
    }

    @Override
    protected void initViews() {
        webView = findView(R.id.webView);
        progressWheel = findView(R.id.progress_wheel);
        loadingText = findView(R.id.tv_load);
    }

    @Override
    protected void initData() {
        rxPermissions = RxPermissions.getInstance(this);
        currentVersion = VersionManagementUtil.getVersionName(this);
        // The update request answers through a callback, so the page setup and load below go ahead
        // without waiting for it.
        checkUpdate();
        // Bridge messages with no registered handler land here and are read as ShareBean JSON;
        // one that does not parse opens no panel.
        webView.setDefaultHandler(new DefaultHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The default handler's own handling runs first, and then the same data is parsed
                // for sharing.
                super.handler(data, function);
                ShareBean shareBean = GsonUtil.fromJson(data, ShareBean.class);
                if (shareBean != null) {
                    share(shareBean);
                }
            }
        });
        // Downloads are not fetched by the WebView; FileDownloadListener hands each download URL
        // to another app.
        webView.setDownloadListener(new FileDownloadListener());
        // The page's file input lands here: its callback takes Uri[], so the single picked Uri
        // (or null) is handed on in one.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                fileChooserCallback = new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri uri) {
                        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
                    }
                };
                // Returning true claims the chooser, so the WebView waits for the callback.
                // onActivityResult calls it once, with null when the pick is cancelled.
                MainActivity2.this.openFileChooser();
                return true;
            }
        });
        // Each override below calls its super method, so the bridge client's own page handling
        // keeps running.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Exact matches are stopped and reloaded with a comefrom marker. "?" starts a
                // query and "&" extends one, e.g. ".../user.php" becomes
                // ".../user.php?comefrom=android". The reloaded URL no longer equals the matched
                // one, and a login URL that already carries the marker is passed over, so these
                // branches fire only once per URL.
                if (url.equals(baseUrl + "tuijianyouli_zhongqiu.php")) {
                    view.stopLoading();
                    view.loadUrl(url + "?comefrom=android");
                }
                if (url.equals(baseUrl + "order.php?act=pay_succ")) {//确认订单后
                    view.stopLoading();
                    view.loadUrl(url + "&comefrom=android");
                }
                // This is an if/else, so an exact user.php match and the login prefixes exclude
                // each other, while the two checks above are separate ifs tested for every URL.
                if (url.equals(baseUrl + "user.php")) {//我的-> 用户中心
                    view.stopLoading();
                    view.loadUrl(url + "?comefrom=android");
                } else if ((url.startsWith(baseUrl + "user.php?back_url=") || url.startsWith(baseUrl + "user.php?act=")) && !url.contains("comefrom=android")) {//登录中
                    view.stopLoading();
                    view.loadUrl(url + "&comefrom=android");
                }
                // The bridge client still decides the return value, even when a reload was started
                // above.
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (firstLoad) {
                    progressWheel.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (firstLoad) {
                    progressWheel.setVisibility(View.GONE);
                    loadingText.setVisibility(View.GONE);
                    // Showing the WebView and clearing firstLoad happen together, so later page
                    // starts and finishes leave the spinner, the loading text and the WebView's
                    // visibility alone.
                    webView.setVisibility(View.VISIBLE);
                    firstLoad = false;
                }
                // Runs after every finished page, so on releases before Lollipop the cookie store
                // is synced each time.
                hasCookie(url);
            }


        });
        webView.loadUrl(baseUrl);
    }

    /**
     * Reports whether the cookie store holds any cookie for the URL; an empty or null cookie
     * string gives false. Below Lollipop it also forces a CookieSyncManager sync, which newer
     * releases do not need because CookieManager persists cookies itself.
     */
    public boolean hasCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(url);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(DeviceConfig.e).sync();
        }
        return !TextUtils.isEmpty(cookie);
    }

    private void share(ShareBean shareBean) {
        // The share panel lists these four platforms in this order.
        SHARE_MEDIA[] share_lists = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE
        };
        String content = shareBean.getContent();
        String title = shareBean.getTitle();
        String url = shareBean.getUrl();

        // The shared image is always the launcher icon; ShareBean supplies only the text, the
        // title and the link.
        UMImage image = new UMImage(this, R.mipmap.ic_launcher);

        ShareAction action = new ShareAction(MainActivity2.this).setDisplayList(share_lists)
                .withText(content)
                .withTitle(title)
                .withTargetUrl(url)
                .withMedia(image)
                .setListenerList(shareListener);
        // Opens the platform panel; whichever platform is chosen reports back through
        // shareListener.
        action.open();

    }

    /**
     * Shows a toast with the platform name for each share outcome. On success it also sends one
     * social event that lists all four platforms, whichever one was used.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(MainActivity2.this, platform + " 分享成功啦");
            UMPlatformData QQ = new UMPlatformData(UMPlatformData.UMedia.TENCENT_QQ, "qq");
            UMPlatformData QZONE = new UMPlatformData(UMPlatformData.UMedia.TENCENT_QZONE, "qqzone");
            UMPlatformData WEIXIN_CIRCLE = new UMPlatformData(UMPlatformData.UMedia.WEIXIN_CIRCLE, "weixnPYQ");
            UMPlatformData WEIXIN_FRIENDS = new UMPlatformData(UMPlatformData.UMedia.WEIXIN_FRIENDS, "weixinHY");
            MobclickAgent.onSocialEvent(MainActivity2.this, QQ, QZONE, WEIXIN_CIRCLE, WEIXIN_FRIENDS);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(MainActivity2.this, platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(MainActivity2.this, platform + " 分享取消了");
        }
    };

    /**
     * Hands every download link to an ACTION_VIEW intent, so another app opens or fetches it; the
     * user agent, MIME type and size are not looked at.
     */
    private class FileDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Asks the system for any image through ACTION_GET_CONTENT; the pick comes back in
     * onActivityResult under requestCode.
     */
    public void openFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        startActivityForResult(i, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The parameter shadows the field, hence this.requestCode. A null fileChooserCallback
        // means no page is waiting, so the result is dropped.
        if (requestCode == this.requestCode && fileChooserCallback != null) {
            // A cancel, or a result with no intent, becomes null, which the chooser wrapper passes
            // to the page as null, meaning nothing was picked.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            fileChooserCallback.onReceiveValue(result);
            // Cleared so that a later result with the same request code does not reach a callback
            // that was already answered.
            fileChooserCallback = null;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // The WebView resumes after the activity does and pauses before it, in step with the
        // activity lifecycle.
        webView.onResume();
    }


    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back first steps through the WebView history; only when no earlier page is left does it
        // close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Removes the WebView from its parent before destroy(), since a WebView is meant to be
     * destroyed only after it has left the view hierarchy.
     */
    @Override
    protected void releaseResources() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
    }

    /**
     * Fetches the update description and passes its Android part to checkVersion. Network errors
     * are ignored, and nothing is shown when the check fails.
     */
    private void checkUpdate() {
        OkHttpUtils.get().url("https://updates.example/apk/update_app.html").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // If the body does not parse, fromJson returns null and getAndroid
                            // throws. The catch below also takes the IllegalArgumentException that
                            // compareVersion throws for an empty version, so no dialog appears in
                            // either case.
                            Update update = GsonUtil.fromJson(response, Update.class);
                            Update.AndroidBean andBean = update.getAndroid();
                            checkVersion(andBean);
                        } catch (Exception e) {
                            System.out.println("e=" + e);
                        }
                    }
                });
    }

    private void checkVersion(Update.AndroidBean android) {
        String content = android.getNote();
        String title = android.getTitle();
        String url = android.getUrl();
        String version = android.getVersion();
        // Only a strictly newer server version opens the dialog. With server "1.2.0" and installed
        // "1.1.9", the second segments give 2 > 1, so compareVersion returns 1; an equal or older
        // version returns 0 or -1.
        if (VersionManagementUtil.compareVersion(version, currentVersion) == 1) {//服务器上版本大于当前应用的版本号
            showUpdateDialog(content, title, url);
        }
    }

    /**
     * Builds a non-cancelable dialog, so neither back nor a tap outside closes it. The dialog is
     * shown first, and then its window content is replaced with the update layout, whose views are
     * filled in afterwards.
     */
    private void showUpdateDialog(String content, String title, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        assert window != null;
        window.setContentView(R.layout.dialog_update_layout);

        TextView tv_title = window.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_title.setTextSize(18);

        TextView tv_content = window.findViewById(R.id.tv_content);
        tv_content.setText(content);
        AppCompatButton btn_confirm = window.findViewById(R.id.btn_confirm);
        // The confirm button is hidden, and the cancel button is relabelled and reused: it closes
        // the dialog and opens the download URL with ACTION_VIEW.
        btn_confirm.setVisibility(View.GONE);
        AppCompatButton btn_cancel = window.findViewById(R.id.btn_cancle);
        btn_cancel.setText("更新新版本");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }
}
