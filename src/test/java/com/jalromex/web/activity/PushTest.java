/*
 * Checks CallActivity and NoticeActivity as started from push intents that carry a landPage and
 * stat ids. Stat reports are POSTs to stat.do recorded by the StubServer. assertStat waits for
 * exactly one and checks its fields.
 */
package com.jalromex.web.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ishow.ddppfw9.R;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The pushed call and notice. */
public class PushTest extends AppTest {

    private Intent push(Class<?> type, String landPage) {
        // adId, materId and weight are the ids each stat report must echo back.
        return new Intent(app, type).putExtra("landPage", landPage).putExtra("adId", "7")
                .putExtra("materId", "8").putExtra("weight", "9");
    }

    private void assertStat(String pushType) throws InterruptedException {
        // Exactly one POST is expected; its text starts with /stat.do { followed by the params.
        waitFor(() -> server.posts.size() == 1);
        String post = server.posts.get(0);
        assertTrue(post, post.startsWith("/stat.do {") && post.contains("pushType=" + pushType)
                && post.contains("adId=7") && post.contains("materId=8") && post.contains("weight=9"));
    }

    @Test
    public void callReportsTheStatAndDials() throws Exception {
        // A tel: landPage opens the dialer with the number filled in, the activity finishes at
        // once, and the report has pushType 1.
        Activity call = start(CallActivity.class, push(CallActivity.class, "tel:10086"));
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertTrue(call.isFinishing());
        assertStat("1");
    }

    @Test
    public void callOpensWebPagesAndNothingElse() {
        // http and https pages open in a viewer; ftp starts nothing, yet the activity still
        // finishes.
        Activity call = start(CallActivity.class, push(CallActivity.class, "http://a.b/c"));
        Intent view = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://a.b/c", view.getDataString());
        call = start(CallActivity.class, push(CallActivity.class, "https://a.b/c"));
        assertEquals("https://a.b/c", shadowOf(call).getNextStartedActivity().getDataString());
        call = start(CallActivity.class, push(CallActivity.class, "ftp://a.b"));
        assertNull(shadowOf(call).getNextStartedActivity());
        assertTrue(call.isFinishing());
    }

    @Test
    public void noticeShowsItselfAndOpensTheLauncherOnItsPage() throws Exception {
        // Without type, the notice shows the title and the HTML-stripped content, plus a cancel
        // button.
        Intent intent = push(NoticeActivity.class, "http://a.b/page").putExtra("title", "T").putExtra("content", "<b>C</b>")
                .putExtra("logo", server.url + "missing.png");
        NoticeActivity notice = start(NoticeActivity.class, intent);
        assertEquals("T", ((TextView) notice.findViewById(R.id.alert_title)).getText().toString());
        assertEquals("C", ((TextView) notice.findViewById(R.id.alert_content)).getText().toString());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.alert_dialog_btn_cancel).getVisibility());
        // Back is consumed by the notice.
        assertTrue(notice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ImageView icon = notice.findViewById(R.id.icon);
        // The logo is missing on the server, so the icon, loaded asynchronously, falls back to
        // def_icon.
        waitFor(() -> icon.getDrawable() != null);
        assertEquals(R.drawable.def_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // OK reopens MyActivity with type 1 on the landPage, and this notice sends no stat.
        notice.findViewById(R.id.alert_dialog_btn_ok).performClick();
        Intent open = shadowOf(notice).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("type", 0));
        assertEquals("http://a.b/page", open.getStringExtra("url"));
        assertTrue(notice.isFinishing());
        assertTrue(server.posts.isEmpty());
    }

    @Test
    public void noticeOfType1ReportsTheStatAndViewsItsPage() throws Exception {
        // A real logo is served; the expected pixel color comes from that file and proves the
        // downloaded image is shown.
        Files.copy(Paths.get("src/main/res/drawable/logo.png"), folder.getRoot().toPath().resolve("logo.png"));
        // type 1 with action_type 1 hides cancel, views the page directly and reports pushType 2.
        Intent intent = push(NoticeActivity.class, "http://a.b/page").putExtra("type", 1).putExtra("action_type", 1)
                .putExtra("logo", server.url + "logo.png");
        NoticeActivity notice = start(NoticeActivity.class, intent);
        ImageView icon = notice.findViewById(R.id.icon);
        waitFor(() -> icon.getDrawable() != null);
        assertEquals(0xFFFF9800, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals(View.GONE, notice.findViewById(R.id.alert_dialog_btn_cancel).getVisibility());
        notice.findViewById(R.id.alert_dialog_btn_ok).performClick();
        Intent view = shadowOf(notice).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://a.b/page", view.getDataString());
        assertStat("2");
    }
}
