package com.evtetia;

public interface VideoResult extends NoProguard {

    /**
     * Called with VideoActivity.STATE_CLOSED when the video was watched, else STATE_SKIPPED.
     */
    void onResultState(int state);
}
