/*
 * Runs on the banner's handler thread to show the chosen ad. It downloads the ad image, and when a
 * local path comes back it reports onReady, sends the impression event and loads a page that draws
 * that file as a full-size clickable background. Page clicks reach BannerClickListener through the
 * "Android" script interface, and the second-step button uses the same listener.
 */
package com.evtetia;

import android.annotation.SuppressLint;
import android.view.View;

import org.json.JSONException;

class BannerRenderTask implements Runnable {

    final BannerLoadTask loadTask;

    BannerRenderTask(BannerLoadTask loadTask){
        this.loadTask = loadTask;
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void run() {
        try {
            ImageLoadTask imageLoadTask = new ImageLoadTask(loadTask.context, new ImageLoadCallback() {
                @Override
                public void loaded(String path) throws JSONException {
                    // A null path means the image download failed, so the banner stays hidden and
                    // reports onFail.
                    if (path == null){
                        loadTask.banner.root.setVisibility(View.GONE);
                        loadTask.banner.webView.setVisibility(View.GONE);
                        if (Banner.adListener != null){
                            Banner.adListener.onFail();
                        }
                        return;
                    }
                    if (Banner.adListener != null){
                        Banner.adListener.onReady();
                    }
                    // The impression event is sent only after the image is ready, just before the
                    // page is loaded.
                    AdUtils.sendEventAsync(loadTask.context, loadTask.banner.type, loadTask.banner.ad.getString("id"), loadTask.banner.ad.getString("key"), loadTask.banner.zone);
                    // The div's click calls Android.onClick, and window.onerror passes script
                    // errors to Android.onError.
                    String ad_html = "<html dir=\"rtl\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\">" +
                            "<style>body {margin:0px;padding:0px;background-color:transparent;}</style>" +
                            "<div onclick=\"Android.onClick('','')\" style=\"width:100%;height:100%;background-size:100%,100%;background-image: url(file:///" + path + ");background-color: transparent;\"></div>" +
                            "<script>window.onerror = function(err) {Android.onError(err)};</script></html>";
                    loadTask.banner.webView.loadDataWithBaseURL("file:///", ad_html, "text/html", "UTF-8", "");
                    loadTask.banner.root.setVisibility(View.VISIBLE);
                    loadTask.banner.webView.setVisibility(View.VISIBLE);
                }
            });
            // Reads "image" before the listener and the interface are set, so a missing field
            // throws before either is attached.
            imageLoadTask.execute(loadTask.banner.ad.getString("image"));
            final BannerClickListener clickPass = new BannerClickListener(this);
            loadTask.banner.webView.getSettings().setJavaScriptEnabled(true);
            // Only onFail and onClick do anything; the other callbacks belong to the video ad and
            // are empty here.
            loadTask.banner.webView.addJavascriptInterface(new JS(loadTask.context, new LocalAdListener() {

                @Override
                public void onRequest() {

                }

                @Override
                public void onReady() {

                }

                @Override
                public void onFail() {
                    loadTask.banner.root.setVisibility(View.GONE);
                    loadTask.banner.webView.setVisibility(View.GONE);
                    if (Banner.adListener != null){
                        Banner.adListener.onFail();
                    }
                }

                @Override
                public void onClick(String ids, String urls) {
                    // Routes page clicks through the same two-step logic as the button, with a
                    // null view.
                    clickPass.onClick(null);
                }

                @Override
                public void onShow() {

                }

                @Override
                public void onVideoViewPass(String height, String id) {

                }

                @Override
                public void onClose() {

                }

                @Override
                public void onBackPressedResult(String closeVideo) {

                }

                @Override
                public void setOrientation(int mode) {

                }

                @Override
                public void mute(boolean high) {

                }
            }, ""), "Android");
            // The same listener instance handles the page and the button, so both share its
            // two-step state.
            loadTask.banner.twoBtn.setOnClickListener(clickPass);
        } catch (JSONException ex) {
            loadTask.banner.root.setVisibility(View.GONE);
            loadTask.banner.webView.setVisibility(View.GONE);
            if (Banner.adListener != null){
                Banner.adListener.onFail();
            }
        }
    }
}
