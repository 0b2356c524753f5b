package com.evtetia;

import org.json.JSONArray;
import org.json.JSONObject;

final class Popup$1 implements LocalAdListener {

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
            JSONObject ad = (JSONObject) Popup.ads.get(AdUtils.indexOfId(Popup.ads, ids));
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
}
