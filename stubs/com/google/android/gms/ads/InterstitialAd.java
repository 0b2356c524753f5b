/*
 * Stand-in for the Google Mobile Ads SDK's interstitial ad; see MobileAds. A load ends in
 * onAdLoaded, a show in onAdOpened then onAdClosed, each posted on the main looper to the listener
 * set when it runs, if any.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        handler.post(() -> {
            loaded = true;
            call(AdListener::onAdLoaded);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> call(AdListener::onAdOpened));
        handler.post(() -> call(AdListener::onAdClosed));
    }

    private void call(Consumer<AdListener> callback) {
        if (adListener != null) {
            callback.accept(adListener);
        }
    }
}
