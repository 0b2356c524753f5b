/*
 * Runs on a worker thread to fetch video ads for its controller, keep the first one that passes
 * install targeting in controller.adJson, and post web view setup to the controller's handler; any
 * exception is reported through onFail.
 */
package com.evtetia;

import org.json.JSONObject;

class AdRequestTask implements Runnable {

    final VideoAdController controller;

    AdRequestTask(VideoAdController controller){
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            controller.internalListener.onRequest();
            JSONObject res = new JSONObject(AdUtils.fetchAds(controller.activity, controller.type, controller.zone));
            // An empty response makes the JSONObject constructor throw, and no ad passing
            // targeting makes get(0) throw, so both end in onFail.
            controller.adJson = AdUtils.filterTargets(controller.activity, res.getJSONArray("ad")).get(0);
            controller.handler.post(new WebViewSetupTask(this));
        } catch (Exception ef) {
            controller.internalListener.onFail();
        }
    }
}
