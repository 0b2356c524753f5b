/*
 * Loads and plays a full-screen video ad made of a VideoView with a web view overlay in one
 * container. load or loadInActivity create the views and start AdRequestTask, which posts
 * WebViewSetupTask to configure the page and video. The page reports back through
 * internalListener, which updates the ready and passed flags, forwards events to the public
 * listener and passes result codes to VideoActivity through the bridge. play starts the video and
 * a progress thread once the activity shows the container.
 */
package com.evtetia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdController {

    /**
     * The chosen ad; set on the worker thread and read on the handler thread and in listener
     * callbacks.
     */
    JSONObject adJson;

    WebView webView;
    VideoView videoView;
    Activity activity;
    RelativeLayout container;
    /**
     * ready is set by onReady and cleared by onRequest; passed is set when a progress track is
     * sent and decides whether a close is reported as closed or skipped.
     */
    boolean ready = false,passed;
    String zone;

    VideoActivity.videoBridge bridge;

    private boolean closed, skipped = false;

    VideoAdListener adListener;
    VideoResult videoResult;
    float resumePosition = 0;

    private boolean requested = false;

    android.os.Handler handler = new android.os.Handler();

    String type = "video";

    private boolean autoPlay = true;
    /**
     * Returns the URL unchanged when it already ends in ".html"; otherwise the last dotted part is
     * swapped for "html". Example: "cdn.host/a.mp4" splits into cdn, host/a, mp4 and becomes
     * "cdn.host/a.html".
     */
    final String getHtmlUrl() throws JSONException {
        if (adJson.getString("url").endsWith(".html")) {
            return adJson.getString("url");
        }
        String[] parts = adJson.getString("url").split("\\.");
        return AdUtils.join(".", Arrays.copyOf(parts, parts.length - 1)) + ".html";
    }

    /**
     * Gives the container to the bridge at once if the views already exist; otherwise
     * WebViewSetupTask does it once setup finishes.
     */
    void setBridge(VideoActivity.videoBridge bridge) {
        this.bridge = bridge;
        if (container != null) {
            bridge.onReady(container);
        }
    }

    public void setAdListener(VideoAdListener adListener) {
        this.adListener = adListener;
    }

    public void setResultListener(VideoResult videoResult) {
        this.videoResult = videoResult;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Creates the WebView, so it must be called on a thread with a looper, in practice the UI
     * thread.
     */
    private void setupViews() {
        webView = new WebView(activity);
        videoView = new VideoView(activity);
        container = new RelativeLayout(activity);
        container.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams videoParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        container.addView(videoView, videoParam);
        container.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));


        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    // mute(true) mutes the music stream; a 100% track is then sent before the
                    // completion callback.
                    internalListener.mute(true);
                    internalListener.onVideoViewPass("100%","vc." + adJson.getString("id"));
                    if (adListener != null) {
                        adListener.onComplete();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bridge != null) {
                                // The close code is posted to the handler so the activity reacts
                                // on the UI thread.
                                bridge.onBackPressedResult("4");
                            }
                        }
                    });
                } catch (Exception ef) {
                    internalListener.onFail();
                }
            }
        });
    }

    /**
     * Fails at once without a network; otherwise it clears the bridge and only requests a new ad
     * when none is ready.
     */
    public void load(Activity activity, String zone) {
        if (!AdUtils.hasInternet()) {
            internalListener.onFail();
            return;
        }
        bridge = null;
        this.zone = zone;
        this.activity = activity;
        // A ready ad is kept, so repeat calls do not fetch again until onRequest clears ready.
        if (!ready) {
            startRequest();
        }
    }


    private void startRequest() {
        // Views are rebuilt on every request, so the container is new each time.
        setupViews();
        AdRequestTask requestTask = new AdRequestTask(this);
        Thread fetchThread = new Thread(requestTask);
        fetchThread.start();

    }

    public void loadInActivity(Activity activity, String zone) {
        if (!AdUtils.hasInternet()) {
            internalListener.onFail();
            return;
        }
        bridge = null;
        this.zone = zone;
        this.activity = activity;
        // Set before the activity starts so VideoActivity can find this controller through the
        // static field.
        VideoActivity.controller = this;
        activity.startActivityForResult(new Intent(activity, VideoActivity.class), 1234);
        if (!ready) {
            startRequest();
        }
    }

    /**
     * Tells the page whether sound is on, then resumes from resumePosition or reports onShow only
     * on a first start, and starts the video and its progress thread.
     */
    void play() {
        AudioManager am = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        // A music volume of zero is passed to the page as sound(false).
        boolean high = am.getStreamVolume(AudioManager.STREAM_MUSIC) != 0;
        AdUtils.runJs("sound(" +(high ? "true" : "false") + ");",webView);
        if (resumePosition > 0) {
            videoView.seekTo((int) resumePosition);
        }else{
            internalListener.onShow();
        }

        videoView.start();
        Thread analyzer = new Thread(new VideoProgressTask(this, videoView.getDuration()));

        analyzer.start();
    }

    /**
     * Callbacks from the page's script interface and the video code; each one updates controller
     * state before the public listener and the bridge are told.
     */
    LocalAdListener internalListener = new LocalAdListener() {
        @Override
        public void onRequest() {
            // A new request resets the resume point and both flags so no result of the previous ad
            // carries over.
            resumePosition = 0;
            ready = false;
            passed = false;
            if (adListener != null) {
                adListener.onRequest();
            }
        }

        @Override
        public void onReady() {
            if (adListener != null) {
                adListener.onReady();
            }
            ready = true;
        }

        @Override
        public void onFail() {
            if (adListener != null) {
                adListener.onFail();
            }
            if (bridge != null) {
                bridge.onBackPressedResult("1");
            }
        }

        @Override
        public void onClick(String ids, String urls) {
            try {
                // A non-empty urls string replaces the click field and must parse to [packageName,
                // url] for openClick.
                if (!urls.isEmpty()) {
                    adJson.put("click", new JSONArray(urls));
                }
                AdUtils.openClick(activity, adJson, type, zone);
                if (adListener != null) {
                    adListener.onClick();
                }
            } catch (Exception ex) {
                internalListener.onFail();
            }
        }

        @Override
        public void onShow() {
            if (adListener != null) {
                adListener.onStart();
            }
        }

        @Override
        public void onVideoViewPass(String height, String id) {
            try {
                AdUtils.sendTrackAsync(activity, type, adJson, height, zone);
                // Set only after the track was queued, so a close after any progress track reports
                // closed instead of skipped.
                passed = true;
            } catch (Exception ex) {
                internalListener.onFail();
            }
        }

        @Override
        public void onClose() {

        }

        @Override
        public void onBackPressedResult(String closeVideo) {
            if (closeVideo != null){
                // Code "0" closes the ad: it reports the result, unmutes, pauses the video and
                // finishes the activity on the handler thread. Other codes go to the bridge, and
                // null is ignored.
                if (closeVideo.equals("0")){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (passed) {
                                if (videoResult != null) {
                                    videoResult.onResultState(VideoActivity.STATE_CLOSED);
                                }
                            } else {
                                if (videoResult != null) {
                                    videoResult.onResultState(VideoActivity.STATE_SKIPPED);
                                }
                            }
                            internalListener.mute(false);
                            videoView.pause();
                            activity.finish();
                        }
                    });
                    return;
                }
                if (bridge != null) {
                    bridge.onBackPressedResult(closeVideo);
                }
            }
        }
        @Override
        public void setOrientation(int mode) {
            if (bridge != null) {
                bridge.onChangeOrientation(mode);
            }
        }

        @Override
        public void mute(boolean high) {
            // true mutes the music stream and false unmutes it.
            if (high) {
                AdUtils.mute(activity);
            } else {
                AdUtils.unmute(activity);
            }
        }
    };


}
