/*
 * Asks the user whether to install an app update and, on confirmation, starts the APK download
 * through the bound MyService while showing progress in an ongoing notification. onCreate binds
 * the service through mConnection, an UpdateServiceConnection; onClick and onDestroy treat a null
 * serviceBinder as not bound. Download progress and completion arrive as messages on mHandler,
 * which updates and finally cancels the notification under NF_ID.
 */
package com.jalromex.web.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.jalromex.web.MyApplication;
import com.jalromex.web.MyService;
import com.ishow.ddppfw9.R;

public class UpdateActivity extends Activity implements OnClickListener {

    private String apkUrl = "";
    private String packagename = "";
    /**
     * Defaults are read from string resources through MyApplication.getInstance(), so the
     * application instance must exist when this activity is constructed; intent extras override
     * them in onCreate.
     */
    private String title = MyApplication.getInstance().getString(R.string.app_name) + MyApplication.getInstance().getString(R.string.update_title);
    private String content = MyApplication.getInstance().getString(R.string.update_content);

    MyService serviceBinder;


    @Override
    protected void onDestroy() {
        if (serviceBinder != null) {
            this.getApplicationContext().unbindService(mConnection);
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.update_alert_dialog);

        // Binding goes through the application context, so the unbind in onDestroy must use that
        // same context.
        if (serviceBinder == null) {
            Intent intent = new Intent(this, MyService.class);
            this.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }

        if (this.getIntent().getStringExtra("apkurl") != null)
            apkUrl = this.getIntent().getStringExtra("apkurl");

        if (this.getIntent().getStringExtra("title") != null)
            title = this.getIntent().getStringExtra("title");

        if (this.getIntent().getStringExtra("content") != null)
            content = this.getIntent().getStringExtra("content");

        // Without a packagename extra the app's own package is used; it names the package for the
        // notification's RemoteViews.
        packagename = this.getIntent().getStringExtra("packagename");
        if (packagename == null)
            packagename = MyApplication.getInstance().getPackageName();

        findViewById(R.id.update_alert_dialog_btn_ok).setOnClickListener(this);
        findViewById(R.id.update_alert_dialog_btn_cancel).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.update_alert_title)).setText(title);
        ((TextView) this.findViewById(R.id.update_alert_content)).setText(Html.fromHtml(content));


        notification = newNotification(this, packagename);
        manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /** The download notification, with the update_notification layout; MyActivity shows it too. */
    static Notification newNotification(Context context, String packagename) {
        Notification notification = new Notification(R.drawable.icon,
                context.getResources().getString(R.string.update_ing), System.currentTimeMillis());
        notification.icon = R.drawable.icon;
        notification.contentView = new RemoteViews(packagename, R.layout.update_notification);
        notification.contentView.setImageViewResource(R.id.update_notifi_icon, R.drawable.icon);
        notification.contentView.setTextViewText(R.id.update_notifi_title, MyApplication.getInstance().getString(R.string.app_name) + MyApplication.getInstance().getString(R.string.update));
        notification.contentView.setProgressBar(R.id.progressBar1, 100, 0, false);
        notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, RemoteViews.class), 0);
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    private ServiceConnection mConnection = new UpdateServiceConnection(this);

    NotificationManager manager;
    Notification notification;
    /**
     * NF_ID 9999 is the id for every notify and cancel here and in UpdateActivityHandler, while
     * MyActivityHandler uses 97777.
     */
    final int NF_ID = 9999;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_alert_dialog_btn_ok:
                // With no bound service the user only gets a toast; otherwise the notification is
                // posted first, the download starts with mHandler for progress, and a null result
                // toasts a failure.
                if (serviceBinder == null) {
                    Toast.makeText(this, R.string.update_no, Toast.LENGTH_SHORT).show();
                } else {
                    manager.notify(NF_ID, notification);
                    String result = serviceBinder.downloadApk(apkUrl, packagename, "dhotel", "", mHandler);
                    if (result == null) {

                        Toast.makeText(this, R.string.update_fail, Toast.LENGTH_SHORT).show();
                    }
                    // The home screen comes forward in both outcomes while this activity stays
                    // alive, so mHandler can keep updating the notification.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);
                }

                break;
            case R.id.update_alert_dialog_btn_cancel:
                manager.cancel(NF_ID);
                this.finish();
                break;
        }
    }

    /**
     * Returns a 0 to 100 percentage, or 0 when total is not positive; e.g. 3 of 7 gives 300 / 7 =
     * 42 by long division, so Math.round receives an already truncated value.
     */
    public static int getProgress(int completed, int total) {
        int progress = 0;
        if (total > 0) {
            // long arithmetic keeps large downloads from overflowing
            progress = Math.round(completed * 100L / total);
        }
        return progress;
    }


   
    /**
     * Created as a field so it exists before onClick passes it to downloadApk.
     */
    private final Handler mHandler = new UpdateActivityHandler(this);

}
