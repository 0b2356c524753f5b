/*
 * Public callbacks for a video ad, including playback start and completion.
 */
package com.evtetia;

public interface VideoAdListener extends NoProguard {

    void onRequest();

    void onReady();

    void onFail();

    void onClick();

    void onStart();

    void onComplete();
}
