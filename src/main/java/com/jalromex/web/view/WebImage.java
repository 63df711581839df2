/*
 * Holds an image url and loads it on demand through the blocking Utils.loadBitmap, giving null on
 * failure.
 */
package com.jalromex.web.view;

import android.graphics.Bitmap;

import com.jalromex.web.util.Utils;

public class WebImage {

    private final String url;

    public WebImage(String url) {
        this.url = url;
    }

    Bitmap getBitmap() {
        return Utils.loadBitmap(url);
    }
}
