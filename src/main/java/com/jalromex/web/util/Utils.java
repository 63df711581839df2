/*
 * Static helpers: the tenant id from resources, call-site logging, and blocking bitmap download,
 * PNG encoding and scaling.
 */
package com.jalromex.web.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.jalromex.web.MyApplication;
import com.ishow.ddppfw9.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class Utils {

    /**
     * Read at class load like NetClient.baseUrl, so MyApplication must exist first; tests see 1.
     */
    public static String tenantId = MyApplication.getInstance().getString(R.string.tenant_id);

    /** Logs the place it is called from. */
    public static void printLog() {
        // Stack element 0 is printLog itself, so element 1 is its caller, e.g.
        // CallStatCallback.onSuccess.
        Log.d("Utils", new Throwable().getStackTrace()[1].toString());
    }

    /** Blocks while it loads; null when the image can't be had. */
    public static Bitmap loadBitmap(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycling after compress is safe for the returned bytes, but the caller's bitmap becomes
        // unusable.
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, double width, double height) {
        // The casts drop fractions, e.g. 149.9 becomes 149; true turns on filtering for smoother
        // scaling.
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
    }
}
