/*
 * ImageView that fills itself from a WebImage. The blocking download runs on a new thread, and the
 * bitmap, or a fallback resource, is posted back to the view's thread to be set.
 */
package com.jalromex.web.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SmartImageView extends ImageView {

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads off the main thread; shows fallbackResource when the image can't be had. */
    public void setImage(final WebImage image, final int fallbackResource) {
        // Created on the calling thread, so setImage must be called from a thread with a Looper,
        // normally the main one, where views may be changed.
        final Handler handler = new Handler();
        // One thread per call; a later call does not cancel an earlier one, so whichever finishes
        // last sets the image.
        new Thread(() -> {
            final Bitmap bitmap = image.getBitmap();
            handler.post(() -> {
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                } else {
                    setImageResource(fallbackResource);
                }
            });
        }).start();
    }
}
