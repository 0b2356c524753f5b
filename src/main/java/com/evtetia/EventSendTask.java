/*
 * Runnable that posts one ad report to the server, by default to event.php with the type, zone, id
 * and key. ClickSendTask overrides page() alone to send the same fields to click.php. Any failure
 * in the post is dropped.
 */
package com.evtetia;

import android.content.Context;

/**
 * Reports to the ad server that an ad was shown.
 */
class EventSendTask implements Runnable {

    final Context context;
    final String type;
    final String zone;
    final String id;
    final String key;

    EventSendTask(Context context, String type, String zone, String id, String key) {
        this.context = context;
        this.type = type;
        this.zone = zone;
        this.id = id;
        this.key = key;
    }

    String page() {
        return "event.php";
    }

    @Override
    public void run() {
        try {
            AdUtils.post(context, page(), type, zone, "id", id, "key", key);
        } catch (Exception ef) {

        }
    }
}
