/*
 * Exposes ad-page callbacks to JavaScript and forwards each one to a LocalAdListener. Every method
 * except onError wraps its call in a Runnable posted to a Handler on the main looper. The listener
 * therefore runs on the main thread, in the order the page called, whatever thread the call
 * arrived on. Final parameters carry the page's strings into those Runnables. onError goes through
 * onFail.
 */
package com.evtetia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The bridge that ad pages call as "Android". Pages call it on the WebView's bridge thread, so each
 * call is handed to the LocalAdListener on the main thread.
 */
class JS implements NoProguard {

    private final LocalAdListener listener;
    /**
     * Bound to the main looper when the bridge is built, so a JS can be created on any thread and
     * still delivers on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    JS(Context context, LocalAdListener listener, String type) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onError(String error) {
        // The error text is not forwarded; the listener sees a plain failure.
        onFail();
    }

    @JavascriptInterface
    public void onRequest() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequest();
            }
        });
    }

    @JavascriptInterface
    public void onReady() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReady();
            }
        });
    }

    @JavascriptInterface
    public void onFail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail();
            }
        });
    }

    @JavascriptInterface
    public void onClick(final String ids, final String urls) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onClick(ids, urls);
            }
        });
    }

    @JavascriptInterface
    public void onShow() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onShow();
            }
        });
    }

    @JavascriptInterface
    public void onVideoViewPass(final String height, final String id) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoViewPass(height, id);
            }
        });
    }

    @JavascriptInterface
    public void onClose() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onClose();
            }
        });
    }

    @JavascriptInterface
    public void onBackPressedResult(final String closeVideo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBackPressedResult(closeVideo);
            }
        });
    }

    @JavascriptInterface
    public void setOrientation(final int mode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.setOrientation(mode);
            }
        });
    }

    @JavascriptInterface
    public void mute(final boolean high) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.mute(high);
            }
        });
    }
}
