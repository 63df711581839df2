/*
 * Checks SecondActivity's WebView wiring by calling its client callbacks directly. The intent url
 * is loaded, page start and finish show and hide the progress dialog, chrome progress reaches the
 * dialog, and links load in place.
 */
package com.jalromex.web.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** The second page. */
public class SecondActivityTest extends AppTest {

    @Test
    public void loadsItsUrlKeepsLinksAndShowsLoading() {
        Intent intent = new Intent(app, SecondActivity.class).putExtra("url", "http://a.b/c");
        SecondActivity second = start(SecondActivity.class, intent);
        ShadowWebView web = shadowOf(second.webView);
        assertEquals("http://a.b/c", web.getLastLoadedUrl());
        // The callbacks are called by hand because Robolectric's WebView does not load pages.
        web.getWebViewClient().onPageStarted(second.webView, "http://a.b/c", null);
        assertTrue(second.dialog.isShowing());
        web.getWebChromeClient().onProgressChanged(second.webView, 40);
        assertEquals(40, second.dialog.getProgress());
        web.getWebViewClient().onPageFinished(second.webView, "http://a.b/c");
        assertFalse(second.dialog.isShowing());
        // true means this WebView, not another app, handles the link.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(second.webView, "http://a.b/d"));
        assertEquals("http://a.b/d", web.getLastLoadedUrl());
    }
}
