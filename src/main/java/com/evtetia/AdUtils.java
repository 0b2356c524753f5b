/*
 * Static helpers shared by the banner and video ads. The ad request path is fetchAds to post to
 * buildParams, and buildParams uses getAdvertisingId and getScreenSize to describe the device.
 * filterTargets checks each ad's install targeting before a caller shows it. openClick opens the
 * ad's link and then fires its tracker URLs and a click event, each on its own new thread. The
 * rest are device helpers for audio, connectivity and running script in a web view.
 */
package com.evtetia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdUtils {
    /**
     * Returns {density, widthPixels, heightPixels} in that order; Banner and buildParams both
     * depend on this order.
     */
    static float[] getScreenSize(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        float width = context.getResources().getDisplayMetrics().widthPixels;
        float height = context.getResources().getDisplayMetrics().heightPixels;
        return new float[]{density, width, height};
    }

    /**
     * Joins the parts with the separator, dropping any part before the last that is empty or only
     * spaces; the last part is always appended, trimmed, with no separator after it. Example:
     * join(".", "cdn", " ", "a") gives "cdn.a".
     */
    static String join(String separator, String... input) {
        StringBuilder result = new StringBuilder();
        for (int c = 0; c < input.length - 1; c++) {
            if (!input[c].matches(" *")) {
                result.append(input[c]).append(separator);
            }
        }
        return result.append(input[input.length - 1].trim()).toString();
    }

    /**
     * Returns the position of the first object whose "id" equals id, or -1 when none does; an
     * object with no "id" makes getString throw.
     */
    static int indexOfId(ArrayList<JSONObject> banners, String id) throws JSONException {
        int index = -1;
        for (int y = 0; y < banners.size(); y++) {
            if (banners.get(y).getString("id").equals(id)){
                index = y;
                break;
            }
        }
        return index;
    }

    /**
     * Each call starts a new unpooled thread, so the caller never waits on the network.
     */
    static void sendTrackAsync(final Context context, final String type, final JSONObject ad, final String height, final String zoneId) {
        Thread sendTrack = new Thread(new TrackSendTask(context,type,zoneId,ad,height));
        sendTrack.start();
    }

    static void sendEventAsync(final Context context, final String type, final String id, final String key, String zone) {
        Thread sendEvent = new Thread(new EventSendTask(context,type,zone,id,key));
        sendEvent.start();
    }

    private static void sendClickAsync(final Context context, final String type, final String id, final String key, String zone) {
        Thread sendEvent = new Thread(new ClickSendTask(context,type,zone,id,key));
        sendEvent.start();
    }

    /**
     * From API 23 the stream is muted through adjustStreamVolume; older versions use
     * setStreamMute.
     */
    static void mute(Activity ac){
        AudioManager audioManager = (AudioManager) ac.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_MUTE,0);
        }else{
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC,true);
        }
    }


    static void unmute(Activity ac){
        AudioManager audioManager = (AudioManager) ac.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_UNMUTE,0);
        }else{
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);
        }
    }

    /**
     * Any failure gives an empty string instead of an exception, which callers then fail to parse
     * as JSON and report as a failed load.
     */
    static String fetchAds(Context context, String type, String zoneId) {
        String response = "";
        try {
            response = post(context, "req.php", type, zoneId);
        } catch (Exception ef) {

        }
        return response;
    }

    /**
     * The ad server's address, a setting (system property "evtetia.server") that runs point at a
     * stand-in.
     */
    static String server() {
        return System.getProperty("evtetia.server", "https://sdk.adserver.example/v1/");
    }

    /**
     * Posts the device's parameters and the given name-value pairs to a page of the ad server.
     */
    static String post(Context context, String page, String type, String zoneId, String... pairs) throws Exception {
        List<NameValuePair> params = buildParams(context, type, zoneId);
        // Extra pairs are read two at a time as name then value; an odd trailing name has no value
        // and is dropped.
        for (int p = 0; p + 1 < pairs.length; p += 2) {
            params.add(new BasicNameValuePair(pairs[p], pairs[p + 1]));
        }
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost appPost = new HttpPost(server() + page);
        appPost.setEntity(new UrlEncodedFormEntity(params));
        HttpResponse resLis = httpclient.execute(appPost);
        return EntityUtils.toString(resLis.getEntity());
    }

    /**
     * Blocks the calling thread until one ping finishes; a non-zero exit code or any exception
     * counts as no connection.
     */
    public static boolean hasInternet() {
        boolean result = true;
        Runtime runtime = Runtime.getRuntime();
        try {
            // The host pinged is a setting (system property "evtetia.ping"), google.com by default.
            Process ipProcess = runtime.exec("ping -c 1 " + System.getProperty("evtetia.ping", "google.com"));
            int         exitValue = ipProcess.waitFor();
            if (exitValue != 0) {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * From API 19 evaluateJavascript is used; older versions load a javascript: URL. Errors are
     * swallowed.
     */
    static void runJs(String code, WebView view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.evaluateJavascript(code, null);
            } else {
                view.loadUrl("javascript:" + code);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Index 0 of targets lists packages that must all be installed and index 1 lists packages that
     * must all be absent; any later lists have no effect. Example: [["a"],["b"]] matches only when
     * a is installed and b is not.
     */
    private static boolean matchesTargets(Context context, JSONArray targets) throws JSONException {
        for (int a = 0; a < targets.length(); a++) {
            JSONArray array = targets.getJSONArray(a);
            for (int b = 0; b < array.length(); b++) {
                PackageManager packageManager = context.getPackageManager();
                try {
                    packageManager.getPackageInfo(array.getString(b), PackageManager.GET_META_DATA);
                    // A package found in the exclusion list rejects the ad.
                    if (a == 1){
                        return false;
                    }
                } catch (Exception ex) {
                    // getPackageInfo throws for a missing package, which rejects the ad when that
                    // package was required.
                    if (a == 0){
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static void sendTrackers(final Context context, JSONArray trackers) throws JSONException {
        for (int i = 0; i < trackers.length(); i++) {
            final String track = trackers.getString(i);
            Thread trackerSender = new Thread(new TrackerSendTask(context,track));
            trackerSender.start();
        }
    }

    /**
     * Expects "click" to be [packageName, url]; an empty package name lets the system pick any
     * handler.
     */
    static void openClick(Context context, JSONObject ad_json, String type,String zone_id) throws JSONException {
        JSONArray trackerUrls = new JSONArray();
        String packageName = ad_json.getJSONArray("click").getString(0);
        String url = ad_json.getJSONArray("click").getString(1);
        if (ad_json.has("track")){
            trackerUrls = ad_json.getJSONArray("track");
        }
        Intent openClick = new Intent(Intent.ACTION_VIEW);
        openClick.setData(Uri.parse(url));
        if (!packageName.isEmpty()) {
            openClick.setPackage(packageName);
        }
        // If the named package cannot open the link, the intent is retried with no package; a
        // failure on that retry propagates, and then no trackers or click event are sent.
        try {
            context.startActivity(openClick);
        } catch (Exception ex) {
            openClick.setPackage(null);
            context.startActivity(openClick);
        }
        if (trackerUrls.length() > 0) {
            AdUtils.sendTrackers(context, trackerUrls);
        }
        // The click event goes out whether or not there were tracker URLs.
        AdUtils.sendClickAsync(context, type, ad_json.getString("id"), ad_json.getString("key"), zone_id);
    }

    /**
     * Reads the advertising ID from the Play services identifier service and falls back to the
     * ANDROID_ID setting when the service is missing, the ID is empty or limit tracking is on;
     * never returns null.
     */
    static String getAdvertisingId(Context context) {
        String g_aid = "";
        try {
            // Throws when the Play Store package is absent, skipping the binding attempt and going
            // straight to the fallback.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            Intent serviceIntent = new Intent("com.google.android.gms.ads.identifier.service.START");
            serviceIntent.setPackage("com.google.android.gms");
            AdIdConnection connection = new AdIdConnection();
            try {
                if (context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
                    AdIdBinder adIdBinder = new AdIdBinder(connection.getBinder());
                    String advertisingId = adIdBinder.getId();
                    if (!TextUtils.isEmpty(advertisingId)) {
                        AdIdInfo adInfo = new AdIdInfo(advertisingId, adIdBinder.getLimitTracking(true));
                        if (!adInfo.isLimited()) {
                            g_aid = adInfo.getId();
                        }
                    }
                }
            } catch (Exception ex) {

            } finally {
                // Runs after every bind attempt, including a failed one, so the connection is
                // always released.
                context.unbindService(connection);
            }
        } catch (Exception ex) {
        }
        if (g_aid == null || g_aid.isEmpty()) {
            g_aid = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            if (g_aid == null) {
                g_aid = "";
            }
        }
        return g_aid;
    }

    /**
     * Builds the device fields sent with every request: ad ID, app package, API level, brand,
     * carrier, ad type and screen data.
     */
    static List<NameValuePair> buildParams(Context context, String type, String zoneId) {
        List<NameValuePair> params = new ArrayList<>();
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        params.add(new BasicNameValuePair("gai", AdUtils.getAdvertisingId(context)));
        params.add(new BasicNameValuePair("package", context.getPackageName()));
        params.add(new BasicNameValuePair("av", Build.VERSION.SDK_INT + ""));
        params.add(new BasicNameValuePair("brand", Build.BRAND));
        // A missing telephony service gives an empty carrier rather than a crash.
        String carrier = telephonyManager == null ? "" : telephonyManager.getNetworkOperatorName();
        params.add(new BasicNameValuePair("car", carrier));
        params.add(new BasicNameValuePair("type", type));
        JSONArray wh_array = new JSONArray();
        float[] size = AdUtils.getScreenSize(context);
        // Casting to int truncates, so density 2.75 with 1080x2340 pixels is sent as
        // [2,1080,2340].
        for (float size1 : size) {
            wh_array.put((int) size1);
        }
        params.add(new BasicNameValuePair("wh", wh_array.toString()));
        // The zone field is only sent when a non-empty zone was given.
        if (zoneId != null && !zoneId.isEmpty()) {
            params.add(new BasicNameValuePair("zone", zoneId));
        }
        return params;
    }

    /**
     * Keeps ads with no "target" and ads whose targets match, in their original order; callers
     * take the first.
     */
    static ArrayList<JSONObject> filterTargets(Context context, JSONArray array) throws JSONException {
        ArrayList<JSONObject> result = new ArrayList<>();
        for (int y = 0; y < array.length(); y++) {
            if (array.getJSONObject(y).has("target")) {
                if (!matchesTargets(context, array.getJSONObject(y).getJSONArray("target"))) {
                    continue;
                } else {
                    result.add(array.getJSONObject(y));
                }
            } else {
                result.add(array.getJSONObject(y));
            }
        }
        return result;
    }

}
