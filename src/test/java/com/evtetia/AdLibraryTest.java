/*
 * Drives the ad library end to end under Robolectric against a local AdServer. Its URL is handed
 * to the library through the evtetia.server property. evtetia.ping names a host the library
 * checks, which one test points at an unresolvable name. Background work runs on real threads.
 * Tests therefore poll with waitFor, which idles the main looper between checks. They assert on
 * Events, the listeners' calls joined as words, and on the request lines the server recorded.
 */
package com.evtetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import adserver.AdServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The ad library against the ad server stand-in. Robolectric's WebView runs no page and its
 * VideoView plays nothing, so the tests play the page's and the player's part.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {
    private static AdServer server;
    private final Events events = new Events();
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AdServer();
        // System properties are JVM-wide, so these stay set for every test unless a test changes
        // and restores them.
        System.setProperty("evtetia.server", server.url());
        System.setProperty("evtetia.ping", "127.0.0.1");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // A fresh activity per test; the Banner and Popup listeners are static, so each test
        // re-sets them to its own Events.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Banner.setListener(events);
        Popup.setListener(events);
    }

    // Banner

    @Test
    public void bannerShowsItsAdImageAndReportsTheView() throws Exception {
        final Banner banner = new Banner(activity, "one");
        activity.setContentView(banner);
        // Visibility is the signal that the banner finished loading; its HTML must then point at
        // the file ImageLoadTask cached, not at the server.
        waitFor(() -> banner.webView.getVisibility() == View.VISIBLE);
        assertEquals("request ready", events.toString());
        String html = shadowOf(banner.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(activity.getCacheDir().getAbsolutePath() + "/ad_"));
        // The view report is sent off the main thread, so it is polled for rather than asserted at
        // once.
        waitFor(() -> received("/event.php").contains("id=banner-one"));
    }

    @Test
    public void bannerClickConfirmsFirstThenOpensTheAdAndLoadsTheNext() throws Exception {
        final Banner banner = new Banner(activity, "two");
        activity.setContentView(banner);
        waitFor(() -> banner.webView.getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(banner.webView).getLastLoadDataWithBaseURL().data.contains("onclick=\"Android.onClick('','')\""));
        page(banner.webView).onClick("", "");
        idle();
        // The first click only shows the confirm button and hides the page; no activity has been
        // started yet.
        assertEquals(View.VISIBLE, banner.twoBtn.getVisibility());
        assertEquals(View.GONE, banner.webView.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        banner.twoBtn.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.url() + "open/banner-two", opened.getDataString());
        // Confirming opens the ad's URL, reports the click, calls its tracker URL and loads the
        // next ad, hence the second request and ready.
        waitFor(() -> received("/click.php").contains("id=banner-two") && received("/tracker/banner-two").length() > 0);
        waitFor(() -> events.toString().equals("request ready click request ready"));
    }

    @Test
    public void bannerWithNoAdForItsZoneFailsHidden() throws Exception {
        Banner banner = new Banner(activity, "none");
        activity.setContentView(banner);
        waitFor(() -> events.toString().equals("request fail"));
        assertEquals(View.GONE, banner.root.getVisibility());
    }

    @Test
    @Config(qualifiers = "w1000dp-h500dp-hdpi")
    public void bannerIsSizedByTheScreenDensityEachTimeItIsAttached() throws Exception {
        Banner banner = new Banner(activity, "none");
        activity.setContentView(banner);
        // At hdpi the density is 1.5, so 702 by 90 pixels is 468 by 60 dp.
        assertEquals(702, banner.root.getLayoutParams().width);
        assertEquals(90, banner.root.getLayoutParams().height);
        // Detaching and reattaching must size the banner again without adding a second child.
        activity.setContentView(new View(activity));
        activity.setContentView(banner);
        assertEquals(1, banner.getChildCount());
        waitFor(() -> events.toString().equals("request fail"));
    }

    @Test
    public void bannerWhosePageFailsIsHidden() throws Exception {
        final Banner banner = new Banner(activity, "broken");
        activity.setContentView(banner);
        waitFor(() -> banner.webView.getVisibility() == View.VISIBLE);
        // A script error from the page hides the whole banner, and fail follows ready.
        page(banner.webView).onError("script error");
        idle();
        assertEquals(View.GONE, banner.root.getVisibility());
        assertEquals("request ready fail", events.toString());
    }

    @Test
    public void adTargetingAPackageNotInstalledIsPassedOver() throws Exception {
        // The zone absent+other offers two ads; the one targeting a package that is not installed
        // is filtered out, so only banner-other is reported.
        activity.setContentView(new Banner(activity, "absent+other"));
        waitFor(() -> received("/event.php").contains("id=banner-other"));
        assertFalse(received("/event.php").contains("id=banner-absent"));
    }

    // Advertising id

    @Test
    public void advertisingIdFallsBackToAndroidIdWithoutTheService() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // With no advertising-id service to bind, the value comes back as the ANDROID_ID setting,
        // unchanged.
        assertEquals("a1b2c3", AdUtils.getAdvertisingId(activity));
    }

    // Video ad

    @Test
    public void preloadedVideoPlaysToTheEndAndClosesAsWatched() throws Exception {
        final VideoAdController video = video();
        // load preloads without opening the player, so isReady can be checked before openPlayer.
        video.load(activity, "clip");
        pageLoaded(video);
        assertTrue(video.isReady());

        VideoActivity player = openPlayer(video);
        // The test fires onPrepared itself; VideoActivity's listener then calls play, which must
        // leave the view in START.
        shadowOf(video.videoView).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowOf(video.videoView).getCurrentVideoState());
        // Completion must post the 100% track report before Back closes the player.
        shadowOf(video.videoView).getOnCompletionListener().onCompletion(null);
        waitFor(() -> received("/track.php").contains("height=100%25"));
        player.onBackPressed();
        idle();
        // result1 is STATE_CLOSED, meaning the video counts as watched.
        assertEquals("request ready start complete result" + VideoActivity.STATE_CLOSED, events.toString());
        assertTrue(player.isFinishing());
    }

    @Test
    public void videoClosedBeforeItsEndIsSkippedAndItsClickOpensTheAd() throws Exception {
        VideoAdController video = video();
        // Here the player opens before the page loads, the reverse of the preloaded test.
        VideoActivity player = openPlayer(video);
        pageLoaded(video);
        shadowOf(video.videoView).getOnPreparedListener().onPrepared(null);
        JS page = page(video.webView);
        page.onClick("", "");
        idle();
        assertEquals(server.url() + "open/video-clip", shadowOf(activity).getNextStartedActivity().getDataString());
        waitFor(() -> received("/click.php").contains("id=video-clip"));

        player.onBackPressed();
        // Before the end, Back asks the page by running back(); the page's answer 0 then ends the
        // video as skipped.
        assertEquals("back();", shadowOf(video.webView).getLastEvaluatedJavascript());
        page.onBackPressedResult("0");
        idle();
        assertEquals("request ready start click result" + VideoActivity.STATE_SKIPPED, events.toString());
        assertTrue(player.isFinishing());
    }

    @Test
    public void videoFailsWithoutInternetOrWithoutAnAd() throws Exception {
        // With an unresolvable ping host, load fails at once and before any request event. finally
        // restores the property so later tests reach the server.
        System.setProperty("evtetia.ping", "unreachable..invalid");
        try {
            video().load(activity, "clip");
        } finally {
            System.setProperty("evtetia.ping", "127.0.0.1");
        }
        assertEquals("fail", events.toString());
        events.clear();
        // The zone none has no ads, so load reports request and then fail.
        video().load(activity, "none");
        waitFor(() -> events.toString().equals("request fail"));
    }

    // Popup ad

    @Test
    public void popupShowsTheZoneAdsAndAClickOpensOneAndCloses() throws Exception {
        // The zone first+second yields two popup ads, both rendered in one page.
        Popup.show(activity, "first+second");
        waitFor(() -> events.toString().equals("request ready show"));
        assertTrue(Popup.popupWindow.isShowing());
        WebView webView = (WebView) Popup.popupWindow.getContentView();
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(server.url() + "image/popup-first.png") && html.contains(server.url() + "image/popup-second.png"));

        // Clicking the second ad opens its URL and dismisses the window, so close follows click.
        page(webView).onClick("popup-second", "");
        idle();
        assertEquals(server.url() + "open/popup-second", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(Popup.popupWindow.isShowing());
        assertEquals("request ready show click close", events.toString());
        waitFor(() -> received("/click.php").contains("id=popup-second"));
    }

    @Test
    public void popupWithNoAdFailsWithoutAWindow() throws Exception {
        // Cleared first because popupWindow is static and an earlier test may have set it.
        Popup.popupWindow = null;
        Popup.show(activity, "none");
        waitFor(() -> events.toString().equals("request fail"));
        assertNull(Popup.popupWindow);
    }

    private VideoAdController video() {
        VideoAdController video = new VideoAdController();
        video.setAdListener(events);
        video.setResultListener(events);
        return video;
    }

    private VideoActivity openPlayer(VideoAdController video) {
        // loadInActivity only asks for VideoActivity through an intent. The test builds the
        // activity from that intent and checks that the controller's container became its content.
        video.loadInActivity(activity, "clip");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertSame(video.container, ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0));
        return player;
    }

    /** Plays the page's part once the library has set the video up: the page finishes loading. */
    private static void pageLoaded(final VideoAdController video) throws Exception {
        // Setup runs off the main thread. Once AdWebViewClient is installed, the page and video
        // URLs can be checked and onPageFinished fired.
        waitFor(() -> shadowOf(video.webView).getWebViewClient() instanceof AdWebViewClient);
        String url = shadowOf(video.webView).getLastLoadedUrl();
        assertEquals(server.url() + "ad/video-clip.html", url);
        assertEquals(server.url() + "ad/video-clip.mp4", shadowOf(video.videoView).getVideoURIString());
        shadowOf(video.webView).getWebViewClient().onPageFinished(video.webView, url);
    }

    private static JS page(WebView webView) {
        // The bridge object registered under the name Android, as ad pages see it.
        return (JS) shadowOf(webView).getJavascriptInterface("Android");
    }

    private static String received(String path) {
        StringBuilder bodies = new StringBuilder();
        for (String request : server.requests()) {
            // The trailing space stops a path from also matching longer paths that start with it;
            // matching request lines are joined one per line.
            if (request.startsWith(path + " ")) {
                bodies.append(request).append('\n');
            }
        }
        return bodies.toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1000 tries 10 ms apart, about ten seconds plus looper work; then a last check
        // fails with timed out.
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** The listeners' calls, in order, as words. */
    static class Events implements AdListener, VideoAdListener, VideoResult {
        /**
         * Callbacks arrive from worker threads as well as the main thread, so every access to the
         * list is synchronized.
         */
        private final List<String> calls = new ArrayList<>();

        private synchronized void add(String call) {
            calls.add(call);
        }

        synchronized void clear() {
            calls.clear();
        }

        @Override
        public synchronized String toString() {
            return String.join(" ", calls);
        }

        @Override public void onRequest() { add("request"); }
        @Override public void onReady() { add("ready"); }
        @Override public void onFail() { add("fail"); }
        @Override public void onClick() { add("click"); }
        @Override public void onShow() { add("show"); }
        @Override public void onClose() { add("close"); }
        @Override public void onStart() { add("start"); }
        @Override public void onComplete() { add("complete"); }
        /**
         * The state number is appended, so STATE_CLOSED reads result1 and STATE_SKIPPED reads
         * result2.
         */
        @Override public void onResultState(int state) { add("result" + state); }
    }
}
