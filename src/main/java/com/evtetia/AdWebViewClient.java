package com.evtetia;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The video ad's page: loaded, the ad is ready; failed, the ad fails.
 */
class AdWebViewClient extends WebViewClient {

    final WebViewSetupTask setupTask;

    AdWebViewClient(WebViewSetupTask setupTask) {
        this.setupTask = setupTask;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        setupTask.adRequestTask.controller.internalListener.onReady();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        setupTask.adRequestTask.controller.internalListener.onFail();
    }
}
