/*
 * Public callbacks an app registers to follow a popup or banner ad.
 */
package com.evtetia;

public interface AdListener extends NoProguard {

    void onRequest();

    void onReady();

    void onFail();

    void onClick();

    void onShow();

    void onClose();
}
