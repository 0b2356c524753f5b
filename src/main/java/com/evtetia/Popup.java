/*
 * Popup ads keep all their state in static fields. show() records the activity and zone and starts
 * a PopupLoadTask thread, which fetches and filters the ads into ads. PopupShowTask then builds
 * popupWindow on the UI thread. The page's calls come back through localListener, which relays
 * lifecycle events to the app's AdListener when one is set. Because the state is static, a second
 * show() overwrites the activity, zone and ads that an earlier one is still using.
 */
package com.evtetia;

import android.app.Activity;
import android.widget.PopupWindow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Popup ad: the ads of its type for a zone, shown in a PopupWindow over the activity.
 */
public class Popup implements NoProguard {

    static AdListener adListener;
    static ArrayList<JSONObject> ads;
    static Activity activity;
    static String type = "popup";
    static String zone = "";
    static LocalAdListener localListener = new LocalAdListener() {

        @Override
        public void onRequest() {

            if (Popup.adListener != null){
                Popup.adListener.onRequest();
            }
        }

        @Override
        public void onReady() {
            if (Popup.adListener != null){
                Popup.adListener.onReady();
            }
        }

        @Override
        public void onFail() {
            if (Popup.adListener != null){
                Popup.adListener.onFail();
            }
        }

        @Override
        public void onClick(String ids, String urls) {
            try {
                // The clicked ad is looked up by the id the page passed. An exception from the
                // lookup, from parsing the URLs or from opening the click is reported as a
                // failure.
                JSONObject ad = Popup.ads.get(AdUtils.indexOfId(Popup.ads, ids));
                // An empty urls string keeps the click URLs the ad already has.
                if (!urls.isEmpty()) {
                    ad.put("click", new JSONArray(urls));
                }
                AdUtils.openClick(Popup.activity, ad, Popup.type,Popup.zone);
                if (Popup.adListener != null) {
                    Popup.adListener.onClick();
                }
            } catch (Exception ef) {
                Popup.localListener.onFail();
            } finally {
                // The window is dismissed after every click, success or not; that fires onDismiss,
                // so onClose follows.
                Popup.popupWindow.dismiss();
            }
        }


        @Override
        public void onShow() {
            if (Popup.adListener != null){
                Popup.adListener.onShow();
            }
        }

        @Override
        public void onVideoViewPass(String height, String id) {

        }

        @Override
        public void onClose() {
            if (Popup.adListener != null){
                Popup.adListener.onClose();
            }
        }

        @Override
        public void onBackPressedResult(String closeVideo) {

        }

        @Override
        public void setOrientation(int mode) {
            Popup.activity.setRequestedOrientation(mode);
        }

        @Override
        public void mute(boolean high) {
            if (high) {
                AdUtils.mute(Popup.activity);
            }else{
                AdUtils.unmute(Popup.activity);
            }
        }
    };
    static PopupWindow popupWindow;

    public static void setListener(AdListener adListener) {
        Popup.adListener = adListener;
    }

    public static void show(Activity activity, String zone) {
        Popup.activity = activity;
        Popup.zone = zone;
        Thread popupLoad = new Thread(new PopupLoadTask());
        popupLoad.start();
    }
}
