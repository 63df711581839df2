/*
 * Keeps link navigation inside SecondActivity's WebView and ties its progress dialog to page
 * loads: shown on each start, dismissed on each finish.
 */
package com.jalromex.web.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SecondWebViewClient extends WebViewClient {
    final SecondActivity activity;

    SecondWebViewClient(SecondActivity that) {
        activity = that;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading here and returning true keeps the link in this WebView instead of handing it to
        // another app.
        view.loadUrl(url);
        return true;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.dialog.show();
    }

    public void onPageFinished(WebView view, String url) {
        activity.dialog.dismiss();
    }
}
