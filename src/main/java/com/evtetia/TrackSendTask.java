/*
 * Posts a progress report for one ad to track.php, reading the id and key from the ad's JSON only
 * when it runs. A missing field or a failed post is dropped. height carries the watched share;
 * 100% arrives form-encoded as 100%25.
 */
package com.evtetia;

import android.content.Context;

import org.json.JSONObject;

/**
 * Reports to the ad server how far a video ad was watched, e.g. "100%".
 */
class TrackSendTask implements Runnable {

    final Context context;
    final String type;
    final String zone;
    final JSONObject ad;
    final String height;

    TrackSendTask(Context context, String type, String zone, JSONObject ad, String height) {
        this.context = context;
        this.type = type;
        this.zone = zone;
        this.ad = ad;
        this.height = height;
    }

    @Override
    public void run() {
        try {
            AdUtils.post(context, "track.php", type, zone, "id", ad.getString("id"), "key", ad.getString("key"), "height", height);
        } catch (Exception ef) {

        }
    }
}
