/*
 * Mirrors the WebView's load progress, 0 to 100, into SecondActivity's dialog, which must exist
 * before the page starts loading.
 */
package com.jalromex.web.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class SecondWebChromeClient extends WebChromeClient {
    final SecondActivity activity;

    SecondWebChromeClient(SecondActivity that) {
        activity = that;
    }

    public void onProgressChanged(WebView view, int progress) {
        activity.dialog.setProgress(progress);
    }
}
