package com.jalromex.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ishow.ddppfw9.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 1 and 2: the launcher's splash, start page and sharing. */
public class MyActivityTest extends AppTest {

    MyActivity launch(Intent intent) {
        return Robolectric.buildActivity(MyActivity.class, intent).setup().get();
    }

    @Test
    public void splashGivesWayToTheStartPage() {
        MyActivity my = launch(null);
        assertEquals(View.VISIBLE, my.logoLayout.getVisibility());
        assertEquals(R.drawable.logo, shadowOf(my.logoLayout.getBackground()).getCreatedFromResId());
        assertEquals(server.url + "web/index.do?tenantid=1", shadowOf(my.webView).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(my.showLogo);
        assertEquals(View.VISIBLE, my.mainLayout.getVisibility());
        assertEquals(View.GONE, my.logoLayout.getVisibility());
        assertEquals(View.GONE, my.flipper.getVisibility());
        my = launch(new Intent(app, MyActivity.class).putExtra("type", 1).putExtra("url", "http://a.b/p"));
        assertEquals("http://a.b/p", shadowOf(my.webView).getLastLoadedUrl());
    }

    private SendMessageToWX.Req share(MyActivity my, String content, String image, int type, String title) throws Exception {
        my.req = null;
        ((MyActivity.PageInterface) shadowOf(my.webView).getJavascriptInterface("android")).share(content, image, type, "http://a.b/p", title);
        assertTrue(my.pDialog.isShowing());
        waitFor(() -> !my.pDialog.isShowing());
        return my.req;
    }

    @Test
    public void sharesThePageToWeChat() throws Exception {
        MyActivity my = launch(null);
        SendMessageToWX.Req req = share(my, "x".repeat(600), "", 1, "T");
        assertTrue(req.transaction.startsWith("webpage"));
        assertEquals("T", req.message.title);
        assertEquals("x".repeat(500), req.message.description);
        assertNotNull(req.message.thumbData);
        assertEquals(server.url + "web/info_shareDetail.do?tenantid=1", req.message.mediaObject.webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        String first = req.transaction;
        req = share(my, "<b>c</b>", server.url + "missing.png", 4, "");
        assertFalse(first.equals(req.transaction));
        assertEquals(app.getString(R.string.app_name), req.message.title);
        assertEquals("c", req.message.description);
        assertEquals("http://a.b/p", req.message.mediaObject.webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        share(my, "c", "", 2, null);
        assertEquals(app.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
    }
}
