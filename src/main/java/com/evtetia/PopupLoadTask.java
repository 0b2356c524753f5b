/*
 * Runs on the worker thread show() starts and reports request, then fetches and filters the zone's
 * ads. It reports fail on any exception or an empty list. Otherwise it reports ready and posts
 * PopupShowTask to the UI thread.
 */
package com.evtetia;

import org.json.JSONObject;

class PopupLoadTask implements Runnable {

    @Override
    public void run() {
        try {
            Popup.localListener.onRequest();
            JSONObject res = new JSONObject(AdUtils.fetchAds(Popup.activity, Popup.type, Popup.zone));
            Popup.ads = AdUtils.filterTargets(Popup.activity, res.getJSONArray("ad"));
            if (Popup.ads.isEmpty()) {
                Popup.localListener.onFail();
                return;
            }
            Popup.localListener.onReady();
            Popup.activity.runOnUiThread(new PopupShowTask());
        } catch (Exception ef) {
            Popup.localListener.onFail();
        }
    }
}
