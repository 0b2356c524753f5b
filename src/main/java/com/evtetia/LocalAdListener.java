/*
 * Internal callbacks the JS bridge delivers on the main thread; unlike AdListener, a click carries
 * the ad id and click URLs.
 */
package com.evtetia;

interface LocalAdListener {

    void onRequest();

    void onReady();

    void onFail();

    void onClick(String ids, String urls);

    void onShow();

    void onVideoViewPass(String height, String id);

    void onClose();

    void onBackPressedResult(String closeVideo);

    void setOrientation(int mode);

    void mute(boolean high);
}
