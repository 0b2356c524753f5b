/*
 * Stand-in for the Google Mobile Ads SDK's rewarded video; see MobileAds. A load ends in loaded; a
 * show, as if the video were watched to the end, in opened, started, completed, rewarded, closed.
 * Each callback is posted on the main looper and goes to the listener set when it runs, if any.
 */
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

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
            call(RewardedVideoAdListener::onRewardedVideoAdLoaded);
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
        handler.post(() -> call(RewardedVideoAdListener::onRewardedVideoAdOpened));
        handler.post(() -> call(RewardedVideoAdListener::onRewardedVideoStarted));
        handler.post(() -> call(RewardedVideoAdListener::onRewardedVideoCompleted));
        handler.post(() -> call(listener -> listener.onRewarded(new RewardItem() {
        })));
        handler.post(() -> call(RewardedVideoAdListener::onRewardedVideoAdClosed));
    }

    private void call(Consumer<RewardedVideoAdListener> callback) {
        if (listener != null) {
            callback.accept(listener);
        }
    }
}
