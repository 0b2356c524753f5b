/*
 * On the UI thread, builds a JavaScript-enabled WebView with the JS bridge named Android. It
 * writes one full-width img per ad, whose onclick calls Android.onClick with that ad's id and
 * empty URLs. The page is then shown centred in a PopupWindow over the decor view. Any exception
 * reports fail instead of show; dismissing the window reports close through onDismiss.
 */
package com.evtetia;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import org.json.JSONObject;

/**
 * Shows the popup's ads, each image a link back through the JS bridge, and reports its dismissal.
 */
class PopupShowTask implements Runnable, PopupWindow.OnDismissListener {

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void run() {
        try {
            WebView webView = new WebView(Popup.activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new JS(Popup.activity, Popup.localListener, Popup.type), "Android");
            String ad_html = "<html><body style=\"margin:0px;background-color:transparent;\">";
            for (JSONObject ad : Popup.ads) {
                ad_html += "<img style=\"width:100%\" src=\"" + ad.getString("image") + "\" onclick=\"Android.onClick('" + ad.getString("id") + "','')\">";
            }
            webView.loadDataWithBaseURL(null, ad_html + "</body></html>", "text/html", "UTF-8", null);
            // The last argument makes the window focusable, so it receives key events and Back
            // dismisses it.
            Popup.popupWindow = new PopupWindow(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            Popup.popupWindow.setOnDismissListener(this);
            Popup.popupWindow.showAtLocation(Popup.activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            Popup.localListener.onShow();
        } catch (Exception ef) {
            Popup.localListener.onFail();
        }
    }

    @Override
    public void onDismiss() {
        Popup.localListener.onClose();
    }
}
