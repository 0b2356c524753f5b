package com.evtetia;

import android.content.Context;

/**
 * Reports to the ad server that an ad was clicked.
 */
class ClickSendTask extends EventSendTask {

    ClickSendTask(Context context, String type, String zone, String id, String key) {
        super(context, type, zone, id, key);
    }

    @Override
    String page() {
        return "click.php";
    }
}
