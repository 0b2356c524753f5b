/*
 * Runs on the controller's handler thread after an ad is chosen to set up the web view overlay and
 * video. It enables script and media autoplay, adds the "Android" interface wired to the
 * controller's internalListener, turns on caching, sets the video source when the URL is a media
 * file, loads the ad page and hands the container to the bridge. Any exception ends in onFail.
 */
package com.evtetia;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

class WebViewSetupTask implements Runnable {

    final AdRequestTask adRequestTask;

    WebViewSetupTask(AdRequestTask adRequestTask){
        this.adRequestTask = adRequestTask;
    }
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void run() {
        try {
            adRequestTask.controller.webView.setWebViewClient(new AdWebViewClient(this));
            // An ad carrying an "rc" field clears the web view cache before its page loads.
            if (adRequestTask.controller.adJson.has("rc")) {
                adRequestTask.controller.webView.clearCache(true);
            }
            adRequestTask.controller.webView.getSettings().setJavaScriptEnabled(true);
            adRequestTask.controller.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                adRequestTask.controller.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }
            adRequestTask.controller.webView.setWebChromeClient(new WebChromeClient());
            // Added before loadUrl so the page can call the interface from its first load.
            JS jsInterface = new JS(adRequestTask.controller.activity, adRequestTask.controller.internalListener,adRequestTask.controller.type);
            adRequestTask.controller.webView.addJavascriptInterface(jsInterface, "Android");
            adRequestTask.controller.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // 1024 * 1024 * 20 gives an app cache limit of 20,971,520 bytes.
            adRequestTask.controller.webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 20);
            adRequestTask.controller.webView.getSettings().setAppCachePath(adRequestTask.controller.activity.getCacheDir().getAbsolutePath());
            adRequestTask.controller.webView.getSettings().setAppCacheEnabled(true);
            // URLs ending in ".php" or ".html" are pages only; anything else is the video file
            // itself.
            if (!adRequestTask.controller.adJson.getString("url").endsWith(".php") && !adRequestTask.controller.adJson.getString("url").endsWith(".html")) {
                adRequestTask.controller.videoView.setVideoURI(Uri.parse(adRequestTask.controller.adJson.getString("url")));
            }
            // A ".php" URL loads the matching ".html" page, for example "a/b.php" loads
            // "a/b.html".
            adRequestTask.controller.webView.loadUrl(adRequestTask.controller.getHtmlUrl());
            adRequestTask.controller.webView.setBackgroundColor(Color.TRANSPARENT);
            // With no bridge yet, setBridge hands over the container later.
            if (adRequestTask.controller.bridge != null) {
                adRequestTask.controller.bridge.onReady(adRequestTask.controller.container);
            }
        } catch (Exception ef) {
            adRequestTask.controller.internalListener.onFail();
        }
    }
}
