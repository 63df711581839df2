/*
 * Runs on the main thread and applies results posted by MyActivity's background work to its views,
 * dialogs and notification. Codes 23 and 22 come from WeChatShareThread; 0 and 4 switch the splash
 * logo and main layout, 2 closes the activity, 3 shows an update prompt, 10002 and 10006 drive the
 * download notification, and 5 reports an image upload result to the page. It reads and writes
 * MyActivity's fields directly, so those fields must be set before the matching message arrives.
 */
package com.jalromex.web.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jalromex.web.MyApplication;
import com.jalromex.web.util.Utils;
import com.ishow.ddppfw9.R;

@SuppressLint("HandlerLeak")
final class MyActivityHandler extends Handler {
    final MyActivity activity;

    MyActivityHandler(MyActivity that) {
        activity = that;
    }

    @SuppressWarnings("static-access")
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // WeChatShareThread posts 23 only after storing the request in activity.req; the null
            // checks skip sending when the API or request is absent, but the progress dialog is
            // dismissed either way.
            case 23:
                removeMessages(23);
                if (activity.api != null && activity.req != null) {
                    activity.api.sendReq(activity.req);
                }
                activity.pDialog.dismiss();
                break;
            case 22:
                removeMessages(22);
                activity.pDialog.dismiss();
                Toast.makeText(activity, R.string.share_fail, Toast.LENGTH_LONG).show();
                activity.pDialog.dismiss();
                break;
            case 0:

                activity.logoLayout.setBackgroundResource(R.drawable.logo);
                break;
            case 2:
                Utils.printLog();
                activity.close();

                break;
            case 4:
                activity.mainLayout.setVisibility(View.VISIBLE);
                activity.logoLayout.setVisibility(View.GONE);
                activity.flipper.setVisibility(View.GONE);
                break;
            // A forced update passes an empty third argument to showWarnDialog, while an optional
            // one passes the update_next string.
            case 3:
                removeMessages(3);
                Bundle bundle = msg.getData();
                String content = bundle.getString("memo");
                String updateurl = bundle.getString("updateurl");
                boolean forceupdate = bundle.getBoolean("forceupdate", false);
                if (forceupdate) {
                    activity.showWarnDialog(updateurl, content, "");
                } else {
                    activity.showWarnDialog(updateurl, content, activity.getString(R.string.update_next));
                }
                break;
            // Converts the completed and total counts to a percentage through getProgress and
            // refreshes the notification under id 97777 only when both manager and notification
            // exist.
            case 10002:
                bundle = msg.getData();
                int completed = bundle.getInt("completed");
                int total = bundle.getInt("total");
                int progress = activity.getProgress(completed, total);
                if (activity.manager != null && activity.notification != null) {
                    activity.notification.contentView.setProgressBar(R.id.progressBar1, 100, progress, false);
                    activity.manager.notify(97777, activity.notification);
                }
                break;
            case 10006:
                activity.notification.contentView.setProgressBar(R.id.progressBar1, 100, 100, false);
                bundle = msg.getData();
                String filename = bundle.getString("filename");
                Intent updateIntent = new Intent();
                updateIntent.setAction(Intent.ACTION_VIEW);
                updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.notification.flags = Notification.FLAG_ONGOING_EVENT;
                Uri uri = Uri.parse("file://" + filename);
                updateIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                activity.notification.icon = android.R.drawable.stat_sys_download_done;
                PendingIntent updatePendingIntent = PendingIntent.getActivity(activity.getApplicationContext(), 97777,
                        updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                activity.notification.setLatestEventInfo(activity.getApplicationContext(), MyApplication.getInstance().getString(R.string.app_name),
                        MyApplication.getInstance().getString(R.string.app_name) + "下载已完成\t点击安装更新", updatePendingIntent);
                activity.manager.notify(97777, activity.notification);
                break;
            // arg1 == 1 marks a successful upload: the trimmed obj text is passed to the page's
            // uldimgCallBack JavaScript function inside single quotes; any other arg1 shows a
            // retry toast.
            case 5:
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                if (msg.arg1 == 1) {
                    try {
                        String msgdata = msg.obj.toString().trim();
                        activity.webView.loadUrl("javascript:uldimgCallBack('" + msgdata + "')");
                        Toast.makeText(activity.getApplicationContext(), "上传图片成功..", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), "上传异常,请重试..", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
}
