/*
 * Main screen: a splash logo over a WebView that shows the app's web start page, which can call
 * back into Java for image upload and sharing. onCreate loads the page, queues splash messages on
 * mHandler, binds MyService and asks the server for its latest version. A newer version goes to
 * mHandler as message 3 with its memo, url and force flag. The update dialog's button then starts
 * an APK download through the bound service. Results of background work come back as Messages to
 * mHandler, so UI changes run on the main thread.
 */
package com.jalromex.web.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.jalromex.web.MyService;
import com.jalromex.web.net.DHotelRequestParams;
import com.jalromex.web.net.NetClient;
import com.jalromex.web.util.Utils;
import com.ishow.ddppfw9.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import java.util.UUID;

public class MyActivity extends Activity implements ServiceConnection {

    /**
     * 0 and 2 are queued in onCreate, 3 carries a newer version, and 4 comes from close. 5 comes
     * from the upload paths: arg1 1 with the answer as obj on success, arg1 0 on failure.
     * MyService posts its download codes here as well.
     */
    final Handler mHandler = new MyActivityHandler(this);
    IWXAPI api;
    SendMessageToWX.Req req;
    /**
     * Shown while a share runs; tests wait for it to be dismissed.
     */
    ProgressDialog pDialog;
    /**
     * Created anew for each picked image in onActivityResult.
     */
    ProgressDialog progressDialog;
    View logoLayout;
    View mainLayout;
    View flipper;
    WebView webView;
    /**
     * True while the splash is up; close clears it.
     */
    boolean showLogo = true;
    NotificationManager manager;
    Notification notification;
    /**
     * Set and cleared by the ServiceConnection callbacks below; null until the bind completes.
     */
    MyService serviceBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        logoLayout = findViewById(R.id.logoLayout);
        mainLayout = findViewById(R.id.mainLayout);
        flipper = findViewById(R.id.flipper);
        webView = findViewById(R.id.webView);
        // JavaScript must be enabled for the page to reach PageInterface, which it sees as
        // window.android.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PageInterface(), "android");
        pDialog = new ProgressDialog(this);
        api = WXAPIFactory.createWXAPI(this, null);
        // An intent with type 1, as a notice sends, opens its own url; anything else opens the
        // tenant start page, e.g. <baseUrl>web/index.do?tenantid=1.
        if (getIntent().getIntExtra("type", 0) == 1) {
            webView.loadUrl(getIntent().getStringExtra("url"));
        } else {
            webView.loadUrl(NetClient.baseUrl + "web/index.do?tenantid=" + Utils.tenantId);
        }
        mHandler.sendEmptyMessage(0);
        // Message 2 is delayed 2000 ms; tests advance the clock three seconds before expecting the
        // splash gone.
        mHandler.sendEmptyMessageDelayed(2, 2000);
        // Bound through the application context; onDestroy must unbind through the same context.
        getApplicationContext().bindService(new Intent(this, MyService.class), this, BIND_AUTO_CREATE);
        NetClient.request(this, NetClient.baseUrl + "web/version.do", new DHotelRequestParams(), new TextHttpResponseHandler() {
            public void onSuccess(int status, Header[] headers, String answer) {
                try {
                    JSONObject version = new JSONObject(answer);
                    // Prompts only when the server number is strictly greater than this build's
                    // versionCode: server 2 against build 1 prompts, equal numbers do not.
                    if (version.getInt("version") > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                        Message msg = mHandler.obtainMessage(3);
                        msg.getData().putString("memo", version.getString("memo"));
                        msg.getData().putString("updateurl", version.getString("updateurl"));
                        msg.getData().putBoolean("forceupdate", version.getBoolean("forceupdate"));
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(int status, Header[] headers, String answer, Throwable e) {
                Utils.printLog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        getApplicationContext().unbindService(this);
        super.onDestroy();
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        serviceBinder = ((MyService.LocalBinder) service).getService();
    }

    public void onServiceDisconnected(ComponentName name) {
        serviceBinder = null;
    }

    /** Ends the splash. */
    void close() {
        showLogo = false;
        mHandler.sendEmptyMessage(4);
    }

    /** Offers the update at url; next names the button that puts it off, none when empty. */
    void showWarnDialog(final String url, String content, String next) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(Html.fromHtml(content))
                .setTitle(getString(R.string.app_name) + getString(R.string.update_title))
                .setPositiveButton(R.string.update, (dialog, which) -> {
                    // The service may not be bound yet; then a toast is shown and nothing starts.
                    if (serviceBinder == null) {
                        Toast.makeText(this, R.string.update_no, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notification = UpdateActivity.newNotification(this, getPackageName());
                    // Posted before the download is queued, so the notification exists by the time
                    // the first progress message reaches mHandler.
                    manager.notify(97777, notification);
                    // Since version is empty, the file lands at <external
                    // storage>/dhotel/<package>.apk; progress and completion messages go to
                    // mHandler.
                    serviceBinder.downloadApk(url, getPackageName(), "dhotel", "", mHandler);
                });
        if (next.length() > 0) {
            builder.setNegativeButton(next, null);
        }
        builder.show();
    }

    static int getProgress(int completed, int total) {
        return UpdateActivity.getProgress(completed, total);
    }

    String buildTransaction(String type) {
        // A type prefix plus a random UUID gives each share its own transaction, e.g. "webpage"
        // followed by a fresh uuid.
        return type + UUID.randomUUID();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns without a dialog or an upload.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Each path below ends in message 5 on mHandler.
        progressDialog = ProgressDialog.show(this, null, "上传图片..");
        try {
            DHotelRequestParams params = new DHotelRequestParams();
            // The uri's last path segment becomes the upload file name, e.g. p.png; the stream is
            // read later by the async client.
            params.put("file", getContentResolver().openInputStream(data.getData()), data.getData().getLastPathSegment());
            NetClient.request(this, NetClient.baseUrl + "web/upload.do", params, new TextHttpResponseHandler() {
                public void onSuccess(int status, Header[] headers, String answer) {
                    // arg1 1 marks success, and obj carries the server's answer.
                    mHandler.obtainMessage(5, 1, 0, answer).sendToTarget();
                }

                public void onFailure(int status, Header[] headers, String answer, Throwable e) {
                    mHandler.obtainMessage(5, 0, 0).sendToTarget();
                }
            });
        } catch (Exception e) {
            // A file that cannot be opened, or a null result intent, lands here and is reported
            // like a failed request.
            mHandler.obtainMessage(5, 0, 0).sendToTarget();
        }
    }

    /** What the page calls as window.android. */
    final class PageInterface {

        @JavascriptInterface
        public void uploadImage() {
            // Request code 1; onActivityResult treats any OK result as a picked image, whatever
            // the code.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }

        @JavascriptInterface
        public void share(final String content, final String imageUrl, final int shareType, final String pageUrl, final String title) {
            // JavaScript interface calls arrive off the main thread, so the dialog is shown
            // through runOnUiThread before the share thread starts.
            runOnUiThread(() -> {
                pDialog.show();
                new WeChatShareThread(MyActivity.this, content, imageUrl, shareType, pageUrl, title).start();
            });
        }
    }
}
