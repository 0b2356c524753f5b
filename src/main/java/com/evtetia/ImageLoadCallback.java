package com.evtetia;

import org.json.JSONException;

interface ImageLoadCallback {

    /**
     * The downloaded image's path, or null when it could not be fetched.
     */
    void loaded(String path) throws JSONException;
}
