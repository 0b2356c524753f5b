/*
 * Fetches an ad image on AsyncTask's background thread and saves it in the cache dir.
 * onPostExecute then hands the saved file's path, or null, to the callback on the main thread.
 */
package com.evtetia;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

/**
 * Downloads an ad's image into the cache dir and hands its path, or null on failure, to the
 * callback on the main thread.
 */
class ImageLoadTask extends AsyncTask<String, Void, String> {

    final Context context;
    final ImageLoadCallback callback;

    ImageLoadTask(Context context, ImageLoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            HttpResponse response = new DefaultHttpClient().execute(new HttpGet(urls[0]));
            // Any status other than 200 counts as a failure and yields null.
            if (response.getStatusLine().getStatusCode() != 200) {
                return null;
            }
            // The file name comes from the URL's hash, so one URL always maps to one cache file,
            // which each download overwrites; a hash of 255, for example, gives ad_ff, and a
            // negative hash gives eight hex digits.
            File image = new File(context.getCacheDir(), "ad_" + Integer.toHexString(urls[0].hashCode()));
            OutputStream out = new FileOutputStream(image);
            try {
                response.getEntity().writeTo(out);
            } finally {
                out.close();
            }
            return image.getAbsolutePath();
        } catch (Exception ef) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        try {
            callback.loaded(path);
        } catch (JSONException ef) {

        }
    }
}
