package com.evtetia.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.evtetia.VideoActivity;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs ExampleActivity under Robolectric against the ad server stand-in, then prints what the
 * server received. Robolectric's WebView runs no page and its VideoView plays nothing, so the run
 * plays the video page's and the player's part. Not one of the tests: the README's example command
 * runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        AdServer server = new AdServer();
        System.setProperty("evtetia.server", server.url());
        System.setProperty("evtetia.ping", "127.0.0.1");
        ShadowLog.stream = System.out;
        ExampleActivity example = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        settle();

        example.watch.performClick();
        Intent intent = shadowOf(example).getNextStartedActivity();
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        RelativeLayout container = (RelativeLayout) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        VideoView videoView = (VideoView) container.getChildAt(0);
        WebView page = (WebView) container.getChildAt(1);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        settle();
        player.onBackPressed();
        settle();

        System.out.println("The ad server received:");
        for (String request : server.requests()) {
            System.out.println("  " + request);
        }
        server.stop();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
