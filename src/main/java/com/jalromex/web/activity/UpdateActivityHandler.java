/*
 * Turns download messages into changes to UpdateActivity's notification: 10002 redraws the bar and
 * percentage text, and 10001 or 10006 cancel the notification and finish the activity.
 */
package com.jalromex.web.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ishow.ddppfw9.R;

@SuppressLint("HandlerLeak")
final class UpdateActivityHandler extends Handler {
    final UpdateActivity activity;

    UpdateActivityHandler(UpdateActivity that) {
        activity = that;
    }

    @SuppressWarnings("static-access")
    public final void handleMessage(Message msg) {
        // Exceptions are printed and swallowed, so one bad message does not crash the main thread.
        try {
            switch (msg.what) {
                case 10002:
                    Bundle bundle = msg.getData();
                    int completed = bundle.getInt("completed");
                    int total = bundle.getInt("total");
                    int progress = activity.getProgress(completed, total);
                    activity.notification.contentView.setProgressBar(R.id.progressBar1, 100, progress, false);
                    activity.notification.contentView.setTextViewText(R.id.textView1, progress + "%");
                    activity.manager.notify(activity.NF_ID, activity.notification);
                    // Reaching 100% ends as 10006 does, cancelling the notification and closing
                    // the activity without waiting for a completion message.
                    if (progress >= 100) {
                        activity.manager.cancel(activity.NF_ID);
                        activity.finish();
                    }
                    break;
                case 10006:
                case 10001:
                    activity.manager.cancel(activity.NF_ID);
                    activity.finish();
                    break;
            }
            super.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
