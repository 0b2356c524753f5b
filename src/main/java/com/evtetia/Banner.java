/*
 * A 468 by 60 density-scaled banner view that loads one ad on a worker thread, shows it as an
 * image in a web view, and on click opens the ad and loads the next one. BannerLoadTask fetches
 * and filters ads, BannerRenderTask draws the chosen ad on the handler's thread, and
 * BannerClickListener handles clicks from both the page and the second-step button. Every banner
 * shares one static listener.
 */
package com.evtetia;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import org.json.JSONObject;

public class Banner extends LinearLayout implements NoProguard {

    Context context;
    WebView webView;
    LinearLayout root;
    /**
     * Static, so one listener receives the events of every banner instance.
     */
    static AdListener adListener;
    JSONObject ad;
    Button twoBtn;
    /**
     * Created on the constructing thread, so posted render and hide steps run on that thread's
     * looper, normally the UI thread.
     */
    android.os.Handler handler = new android.os.Handler();
    String type = "banner";
    String zone = "";

    /**
     * Builds the hidden root with the web view and the hidden second-step button, then starts
     * loading at once. Root is attached to this view only in onAttachedToWindow.
     */
    void init() {
        root = new LinearLayout(context);
        root.setVisibility(GONE);
        root.setOrientation(HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        webView = new WebView(context);
        webView.setVisibility(GONE);
        root.addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        twoBtn = new Button(context);
        twoBtn.setVisibility(GONE);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        root.addView(twoBtn, params);
        start(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        float[] screen = AdUtils.getScreenSize(context);
        // Shrinks the scale when 468 scaled pixels would be wider than the screen. Example:
        // density 3 on a 1080-pixel-wide screen gives 1404 > 1080, so the scale becomes 1080/468 ≈
        // 2.31 and the banner is 1080 by 138 pixels.
        if (screen[0] * 468 > screen[1]) {
            screen[0] = (screen[1] / 468);
        }
        // Removing first keeps a second attach from adding a view that already has a parent.
        removeView(root);
        addView(root, new LayoutParams((int) (468 * screen[0]), (int) (60 * screen[0])));
    }

    public Banner(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public Banner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public Banner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    public Banner(Context context, String zone) {
        super(context);
        this.context = context;
        this.zone = zone;
        init();
    }

    public static void setListener(AdListener adListener) {
        Banner.adListener = adListener;
    }

    void start(final Context context) {
        Thread bannerLoad = new Thread(new BannerLoadTask(this, context));
        bannerLoad.start();
    }

}
