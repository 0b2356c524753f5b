package com.evtetia;

import android.content.Context;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Calls one of an ad's tracker URLs as it is given.
 */
class TrackerSendTask implements Runnable {

    final String url;

    TrackerSendTask(Context context, String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            EntityUtils.consume(new DefaultHttpClient().execute(new HttpGet(url)).getEntity());
        } catch (Exception ef) {

        }
    }
}
