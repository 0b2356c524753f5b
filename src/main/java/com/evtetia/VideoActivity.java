/*
 * Full-screen host for a video ad held by the static controller, which must be set before the
 * activity starts. onCreate gives the controller this activity and a videoBridge. Through that
 * bridge the controller attaches its container, reports the page's answer to Back and changes
 * orientation. Playback starts from onPrepared.
 */
package com.evtetia;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.RelativeLayout;

/**
 * Shows the video ad of the VideoAdController that opened it, and plays it once the player is
 * prepared. Back asks the ad's page first; once the video has finished, the next Back closes it.
 */
public class VideoActivity extends Activity implements MediaPlayer.OnPreparedListener, NoProguard {

    public static final int STATE_CLOSED = 1;
    public static final int STATE_SKIPPED = 2;

    static VideoAdController controller;
    private boolean finished = false;

    interface videoBridge {
        void onReady(RelativeLayout container);

        void onBackPressedResult(String closeVideo);

        void onChangeOrientation(int mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.activity = this;
        controller.setBridge(new videoBridge() {
            @Override
            public void onReady(RelativeLayout container) {
                // A container that already has a parent is not added again, since setContentView
                // would throw for it.
                if (container.getParent() != null) {
                    return;
                }
                setContentView(container);
                controller.videoView.setOnPreparedListener(VideoActivity.this);
            }

            @Override
            public void onBackPressedResult(String closeVideo) {
                // The page answers Back with codes. 1 closes now; 4 sets finished, so the next
                // Back goes to the controller as 0 instead of asking the page. Other codes do
                // nothing here.
                if ("1".equals(closeVideo)) {
                    finish();
                } else if ("4".equals(closeVideo)) {
                    finished = true;
                }
            }

            @Override
            public void onChangeOrientation(int mode) {
                setRequestedOrientation(mode);
            }
        });
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        controller.play();
    }

    @Override
    public void onBackPressed() {
        if (finished) {
            controller.internalListener.onBackPressedResult("0");
        } else {
            AdUtils.runJs("back();", controller.webView);
        }
    }
}
