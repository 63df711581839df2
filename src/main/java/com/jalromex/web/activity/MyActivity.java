package com.jalromex.web.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalromex.web.net.NetClient;
import com.jalromex.web.util.Utils;
import com.ishow.ddppfw9.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

public class MyActivity extends Activity {

    final Handler mHandler = new MyActivityHandler(this);
    IWXAPI api;
    SendMessageToWX.Req req;
    ProgressDialog pDialog;
    ProgressDialog progressDialog;
    View logoLayout;
    View mainLayout;
    View flipper;
    WebView webView;
    boolean showLogo = true;
    NotificationManager manager;
    Notification notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        logoLayout = findViewById(R.id.logoLayout);
        mainLayout = findViewById(R.id.mainLayout);
        flipper = findViewById(R.id.flipper);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PageInterface(), "android");
        pDialog = new ProgressDialog(this);
        api = WXAPIFactory.createWXAPI(this, null);
        if (getIntent().getIntExtra("type", 0) == 1) {
            webView.loadUrl(getIntent().getStringExtra("url"));
        } else {
            webView.loadUrl(NetClient.baseUrl + "web/index.do?tenantid=" + Utils.tenantId);
        }
        mHandler.sendEmptyMessage(0);
        mHandler.sendEmptyMessageDelayed(2, 2000);
    }

    /** Ends the splash. */
    void close() {
        showLogo = false;
        mHandler.sendEmptyMessage(4);
    }

    void showWarnDialog(String url, String content, String next) {
    }

    int getProgress(int completed, int total) {
        return 0;
    }

    String buildTransaction(String type) {
        return type + UUID.randomUUID();
    }

    /** What the page calls as window.android. */
    final class PageInterface {

        @JavascriptInterface
        public void share(final String content, final String imageUrl, final int shareType, final String pageUrl, final String title) {
            runOnUiThread(new Runnable() {
                public void run() {
                    pDialog.show();
                    new WeChatShareThread(MyActivity.this, content, imageUrl, shareType, pageUrl, title).start();
                }
            });
        }
    }
}
