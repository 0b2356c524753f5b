package com.evtetia;

import android.app.Activity;
import android.widget.PopupWindow;

import java.util.ArrayList;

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
    static LocalAdListener localListener = new Popup$1();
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
