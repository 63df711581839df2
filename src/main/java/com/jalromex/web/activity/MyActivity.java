package com.jalromex.web.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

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
    boolean showLogo;
    NotificationManager manager;
    Notification notification;

    void close() {
    }

    void showWarnDialog(String url, String content, String next) {
    }

    int getProgress(int completed, int total) {
        return 0;
    }

    String buildTransaction(String type) {
        return type;
    }
}
