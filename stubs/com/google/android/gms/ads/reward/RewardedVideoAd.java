/*
 * Stand-in for the Google Mobile Ads SDK's rewarded video; see MobileAds. A load ends in loaded; a
 * show, as if the video were watched to the end, in opened, started, completed, rewarded, closed.
 * Each callback is posted on the main looper and goes to the listener set when it runs.
 */
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        handler.post(() -> {
            loaded = true;
            listener.onRewardedVideoAdLoaded();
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
        handler.post(() -> listener.onRewardedVideoAdOpened());
        handler.post(() -> listener.onRewardedVideoStarted());
        handler.post(() -> listener.onRewardedVideoCompleted());
        handler.post(() -> listener.onRewarded(new RewardItem() {
        }));
        handler.post(() -> listener.onRewardedVideoAdClosed());
    }
}
