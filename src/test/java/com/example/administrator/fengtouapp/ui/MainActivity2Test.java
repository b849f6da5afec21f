/*
 * Runs the app from launch under Robolectric and checks how the web shell behaves. start() points
 * OkHttp at a local MockWebServer, follows the splash into MainActivity2 and keeps its
 * BridgeWebView and client. Each test then calls the WebView's callbacks directly and checks
 * loaded URLs, evaluated script, dialogs, toasts and started intents. Each test must call start
 * first, since the other helpers read the fields it sets.
 */
package com.example.administrator.fengtouapp.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.example.administrator.fengtouapp.R;
import com.example.administrator.fengtouapp.widget.jsbridge.BridgeWebView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    /**
     * The home page: the activity loads exactly this URL at launch, and the page URLs in the tests
     * are built on it.
     */
    private static final String BASE = "https://www.shop.example/mobile/";

    private final MockWebServer server = new MockWebServer();
    private SplashActivity splash;
    private Intent startedBySplash;
    private ActivityController<MainActivity2> controller;
    private MainActivity2 activity;
    private BridgeWebView webView;
    private WebViewClient client;

    /**
     * Starts the app from SplashActivity as a user does. The update check goes to a local server
     * that answers with the given response, and its result is delivered before this returns.
     */
    private void start(MockResponse update) throws Exception {
        // Queued before the activities start, because the update check is sent while they are
        // created. MockWebServer answers queued responses in order, one per request.
        server.enqueue(update);
        // A private single-thread executor runs OkHttp's calls, so shutting it down and awaiting
        // it below shows when the update request is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The interceptor keeps each request's path but sends the request to the local server, so
        // the app's own update URL is answered here.
        OkHttpUtils.client = new OkHttpClient.Builder().dispatcher(new Dispatcher(executor))
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(server.url(chain.request().url().encodedPath())).build()))
                .build();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric records the intent the splash starts instead of opening it, so MainActivity2
        // is built from that intent by hand.
        startedBySplash = shadowOf(splash).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity2.class, startedBySplash).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webView);
        client = shadowOf(webView).getWebViewClient();
        // The main-thread delivery is posted only after the call has finished. Idling the main
        // looper then runs it, so any update dialog exists when start returns.
        executor.shutdown();
        executor.awaitTermination(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() throws Exception {
        // A 404 sends the update check to onError, so tests that use this start get no update
        // response.
        start(new MockResponse().setResponseCode(404));
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private String lastLoadedUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private String toastText() {
        // The toast uses a custom layout, so its text is read from the tv_toast view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    @Test
    public void launchGoesFromSplashToShopPage() throws Exception {
        start();
        assertEquals(MainActivity2.class.getName(), startedBySplash.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(BASE, lastLoadedUrl());
        // The page stays hidden until its first load finishes, as the next test shows.
        assertEquals(View.INVISIBLE, webView.getVisibility());
    }

    @Test
    public void onlyFirstPageShowsLoadingOverlay() throws Exception {
        start();
        View wheel = activity.findViewById(R.id.progress_wheel);
        View label = activity.findViewById(R.id.tv_load);
        client.onPageStarted(webView, BASE, null);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        assertEquals(View.VISIBLE, label.getVisibility());

        client.onPageFinished(webView, BASE);
        assertEquals(View.GONE, wheel.getVisibility());
        assertEquals(View.GONE, label.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        // The activity's client still runs bridge.js on finish. The check looks for the line that
        // defines the page's bridge object.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge = {"));

        // A later page start leaves the overlay hidden, so only the first load shows it.
        client.onPageStarted(webView, BASE + "user.php", null);
        assertEquals(View.GONE, wheel.getVisibility());
        assertEquals(View.GONE, label.getVisibility());
    }

    @Test
    public void listedShopUrlsReloadWithComefromMark() throws Exception {
        start();
        // The client returns false yet calls loadUrl, so a listed page is loaded again with
        // comefrom=android added. The mark uses ? when the URL has no query and & when it has one,
        // as in user.php?act=login&comefrom=android.
        assertFalse(client.shouldOverrideUrlLoading(webView, BASE + "user.php"));
        assertEquals(BASE + "user.php?comefrom=android", lastLoadedUrl());
        client.shouldOverrideUrlLoading(webView, BASE + "user.php?act=login");
        assertEquals(BASE + "user.php?act=login&comefrom=android", lastLoadedUrl());

        // An unlisted URL is neither reloaded nor taken by the bridge.
        assertFalse(client.shouldOverrideUrlLoading(webView, BASE + "goods.php?id=1"));
        assertEquals(BASE + "user.php?act=login&comefrom=android", lastLoadedUrl());
    }

    @Test
    public void bridgeMessageOpensSharePanelAndRepliesToPage() throws Exception {
        start();
        String json = "{\"content\":\"Fresh tea\",\"title\":\"Tea shop\",\"url\":\"https://www.shop.example/tea\"}";
        // The JSON is URI-encoded as bridge.js sends it. handleMessage decodes it, passes it to
        // the handler and echoes it back under callback id cb3, quoted by JSONObject.quote.
        assertTrue(client.shouldOverrideUrlLoading(webView, "bridge://send/cb3/" + Uri.encode(json)));
        assertEquals("WebViewJavascriptBridge._reply(\"cb3\", " + JSONObject.quote(json) + ");",
                shadowOf(webView).getLastEvaluatedJavascript());

        // The panel takes its title from the JSON's title field, and its body is content and url
        // joined by a newline.
        ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Tea shop", panel.getTitle().toString());
        assertEquals("Fresh tea\nhttps://www.shop.example/tea", ((TextView) panel.getView()).getText().toString());
        // The platforms appear in this order, so index 2 below is QQ.
        assertArrayEquals(new CharSequence[]{"WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE"}, panel.getItems());
        panel.clickOnItem(2);
        assertEquals("QQ 分享成功啦", toastText());
        assertEquals(1, ShadowLog.getLogsForTag("MobclickAgent").size());

        // The panel only reports success, so the error and cancel paths are reached through the
        // activity's private shareListener, taken by reflection.
        UMShareListener listener = ReflectionHelpers.getField(activity, "shareListener");
        listener.onError(SHARE_MEDIA.WEIXIN, new Exception());
        assertEquals("WEIXIN 分享失败啦", toastText());
        listener.onCancel(SHARE_MEDIA.QZONE);
        assertEquals("QZONE 分享取消了", toastText());

        // A message that is not share JSON is answered but opens no panel.
        assertTrue(client.shouldOverrideUrlLoading(webView, "bridge://send/cb4/hello"));
        // A reply is sent whatever the data is: hello comes back as the JS string "hello".
        assertEquals("WebViewJavascriptBridge._reply(\"cb4\", \"hello\");", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(panel, shadowOf(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        start(new MockResponse().setBody("{\"android\":{\"version\":\"1.2.0\",\"title\":\"New version\","
                + "\"note\":\"Faster pages\",\"url\":\"https://www.shop.example/app.apk\"}}"));
        // The path shows this was the app's update URL. 1.2.0 is newer than the installed 1.1.0
        // checked in UtilsTest, so the dialog appears.
        assertEquals("/apk/update_app.html", server.takeRequest().getPath());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Not cancelable, so back or a tap outside cannot dismiss the prompt.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("New version", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Faster pages", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_confirm).getVisibility());

        Button update = dialog.findViewById(R.id.btn_cancle);
        assertEquals("更新新版本", update.getText().toString());
        // Pressing the relabeled btn_cancle opens the download URL with ACTION_VIEW and hands it
        // to another app.
        update.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.shop.example/app.apk", intent.getDataString());
    }

    @Test
    public void sameVersionOrBadJsonShowsNoDialog() throws Exception {
        // 1.1.0 equals the installed version, so it is not newer and no dialog shows.
        start(new MockResponse().setBody("{\"android\":{\"version\":\"1.1.0\",\"title\":\"t\",\"note\":\"n\",\"url\":\"u\"}}"));
        assertNull(ShadowDialog.getLatestDialog());
        // A second start builds new activities and takes the next queued response. A body that is
        // not JSON must also show nothing.
        start(new MockResponse().setBody("<html>not json</html>"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadOpensViewIntent() throws Exception {
        start();
        // The arguments are URL, user agent, content disposition, MIME type and length. The
        // activity passes the URL to another app through ACTION_VIEW.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://www.shop.example/a.pdf", "", "", "application/pdf", 10);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.shop.example/a.pdf", intent.getDataString());
    }

    @Test
    public void fileInputPicksImageOnceAndCancelAnswersNull() throws Exception {
        start();
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> page = answers::add;
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // Returning true tells the WebView the app will answer this chooser, and the activity
        // starts an image picker.
        assertTrue(chrome.onShowFileChooser(webView, page, null));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri image = Uri.parse("content://media/external/images/1");
        // The same result is delivered twice, to check that the page gets one answer per chooser.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{image}, answers.get(0));

        // A canceled pick answers null, which tells the WebView that no file was chosen, so the
        // input can be used again.
        chrome.onShowFileChooser(webView, page, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    @Test
    public void backWalksHistoryThenFinishes() throws Exception {
        start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(webView).setCanGoBack(true);
        // While history exists, back goes one page back and the key is consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // With no history, goBack is not called again and the activity finishes instead.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewResumesAndPausesWithActivity() throws Exception {
        start();
        // The WebView is resumed and paused along with the activity. Stop and destroy at the end
        // take the activity through its teardown.
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        assertFalse(shadowOf(webView).wasOnPauseCalled());
        controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        controller.stop().destroy();
    }
}
