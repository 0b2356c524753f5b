/*
 * Worker-thread job that fetches banner ads, keeps the first that passes targeting, and posts
 * rendering to the banner's handler; on failure it hides the banner.
 */
package com.evtetia;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

class BannerLoadTask implements Runnable {

    final Banner banner;
    final Context context;

    BannerLoadTask(Banner banner, Context context){
        this.banner = banner;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            if (Banner.adListener != null){
                Banner.adListener.onRequest();
            }
            JSONObject res = new JSONObject(AdUtils.fetchAds(context, banner.type, banner.zone));
            banner.ad = AdUtils.filterTargets(context, res.getJSONArray("ad")).get(0);
            banner.handler.post(new BannerRenderTask(this));
        } catch (Exception ef) {
            // The hiding is posted because views may only be touched on the handler's thread,
            // while onFail is called right here on the worker thread.
            banner.handler.post(new Runnable() {
                @Override
                public void run() {
                    banner.root.setVisibility(View.GONE);
                    banner.webView.setVisibility(View.GONE);
                }
            });
            if (Banner.adListener != null){
                Banner.adListener.onFail();
            }
        }
    }
}
