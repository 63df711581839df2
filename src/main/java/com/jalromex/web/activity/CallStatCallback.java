/*
 * Response handler for the POST that reports a push statistic. Both outcomes only log their call
 * site through Utils.printLog, so the answer body is never read, and the Activity passed in is not
 * kept.
 */
package com.jalromex.web.activity;

import android.app.Activity;

import com.jalromex.web.util.Utils;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/** Takes the server's answer to a push stat. */
class CallStatCallback extends TextHttpResponseHandler {
    CallStatCallback(Activity that) {
    }

    public void onSuccess(int status, Header[] headers, String answer) {
        Utils.printLog();
    }

    public void onFailure(int status, Header[] headers, String answer, Throwable e) {
        Utils.printLog();
    }
}
