/*
 * Builds its screen in code: a banner for the one zone sits above a button, then the popup is
 * shown and a video load starts for that zone, each ad reporting to a Logger labelled with its
 * name. The single VideoAdController field is shared: onCreate sets both of its listeners and
 * loads it, and the button later calls loadInActivity on that same instance.
 */
package com.evtetia.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtetia.AdListener;
import com.evtetia.Banner;
import com.evtetia.Popup;
import com.evtetia.VideoAdController;
import com.evtetia.VideoAdListener;
import com.evtetia.VideoResult;

/**
 * The ad library's example, as an app uses it: a banner, the popup on start, and a video ad that
 * is preloaded and shown when the button is tapped.
 */
public class ExampleActivity extends Activity {
    static final String ZONE = "example";
    /**
     * Made with the activity, so the listeners set in onCreate stay on the instance the button
     * uses.
     */
    final VideoAdController video = new VideoAdController();
    /**
     * Kept as a field rather than a local so that code driving the activity can tap it with
     * performClick.
     */
    Button watch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Banner.setListener(new Logger("banner"));
        layout.addView(new Banner(this, ZONE));
        watch = new Button(this);
        watch.setText("Watch video");
        watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ExampleActivity.this, not this, because inside the click listener this is the
                // listener.
                video.loadInActivity(ExampleActivity.this, ZONE);
            }
        });
        layout.addView(watch);
        setContentView(layout);

        Popup.setListener(new Logger("popup"));
        Popup.show(this, ZONE);
        Logger videoLogger = new Logger("video");
        // One Logger fills both roles, as it implements VideoAdListener and VideoResult, and both
        // are set before load is called.
        video.setAdListener(videoLogger);
        video.setResultListener(videoLogger);
        video.load(this, ZONE);
    }

    /** Logs each call of the library's listeners. */
    static class Logger implements AdListener, VideoAdListener, VideoResult {
        private final String ad;

        Logger(String ad) {
            this.ad = ad;
        }

        private void log(String call) {
            Log.i("Example", ad + " " + call);
        }

        @Override public void onRequest() { log("onRequest"); }
        @Override public void onReady() { log("onReady"); }
        @Override public void onFail() { log("onFail"); }
        @Override public void onClick() { log("onClick"); }
        @Override public void onShow() { log("onShow"); }
        @Override public void onClose() { log("onClose"); }
        @Override public void onStart() { log("onStart"); }
        @Override public void onComplete() { log("onComplete"); }
        @Override public void onResultState(int state) { log("onResultState " + state); }
    }
}
