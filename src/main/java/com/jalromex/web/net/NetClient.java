/*
 * Holds the server addresses and one shared asynchronous HTTP client, through which request sends
 * each call as a POST.
 */
package com.jalromex.web.net;

import android.content.Context;

import com.jalromex.web.MyApplication;
import com.ishow.ddppfw9.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class NetClient {

    /** The app's server, from the server_url setting. */
    public static String baseUrl = MyApplication.getInstance().getString(R.string.server_url);
    /**
     * Derived once from baseUrl when the class loads, so a later change to baseUrl does not reach
     * it; AppTest sets both for that reason. baseUrl is also read at class load, so
     * MyApplication.onCreate must already have run.
     */
    public static String statUrl = baseUrl + "stat.do";

    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void request(Context context, String url, RequestParams params, ResponseHandlerInterface callback) {
        // Passing the context lets the library group and cancel requests by caller.
        client.post(context, url, params, callback);
    }
}
