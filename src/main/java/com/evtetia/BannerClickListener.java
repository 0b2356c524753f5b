/*
 * Handles a banner click in up to two steps: an ad with a "two" field first swaps its web view for
 * a labelled button, and a later click opens the ad, hides the banner and loads a new ad. The page
 * calls it with a null view.
 */
package com.evtetia;

import android.view.View;

class BannerClickListener implements View.OnClickListener {

    private final BannerRenderTask renderTask;

    BannerClickListener(BannerRenderTask renderTask){
        this.renderTask = renderTask;
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the first click of a "two" ad enters here; once the button is visible, the next
            // click falls through to opening the ad.
            if (renderTask.loadTask.banner.ad.has("two") && renderTask.loadTask.banner.twoBtn.getVisibility() != View.VISIBLE) {
                if (renderTask.loadTask.banner.ad.getString("two").isEmpty()) {
                    // An empty "two" value gets a fixed default label.
                    renderTask.loadTask.banner.twoBtn.setText("مشاهده تبلیغ");
                } else {
                    renderTask.loadTask.banner.twoBtn.setText(renderTask.loadTask.banner.ad.getString("two"));
                }
                renderTask.loadTask.banner.twoBtn.setVisibility(View.VISIBLE);
                renderTask.loadTask.banner.webView.setVisibility(View.GONE);
                return;
            }
            AdUtils.openClick(renderTask.loadTask.context, renderTask.loadTask.banner.ad, renderTask.loadTask.banner.type,renderTask.loadTask.banner.zone);
            if (Banner.adListener != null){
                Banner.adListener.onClick();
            }
            renderTask.loadTask.banner.root.setVisibility(View.INVISIBLE);
            renderTask.loadTask.banner.webView.setVisibility(View.GONE);
            renderTask.loadTask.banner.root.setVisibility(View.GONE);
            renderTask.loadTask.banner.twoBtn.setVisibility(View.GONE);
            // Starts a fresh load so the banner shows a new ad after each click.
            renderTask.loadTask.banner.start(renderTask.loadTask.context);
        } catch (Exception ef) {
            renderTask.loadTask.banner.root.setVisibility(View.GONE);
            renderTask.loadTask.banner.webView.setVisibility(View.GONE);
            if (Banner.adListener != null){
                Banner.adListener.onFail();
            }
        }
    }
}
