/*
 * Drives UpdateActivity's dialog, opened with apkurl, title and content extras. OK downloads
 * through the MyService bound in AppTest, showing notification 9999 and going home while it runs.
 * When the service is missing or rejects the url, OK shows a toast instead. Cancel leaves no
 * notification and finishes.
 */
package com.jalromex.web.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ishow.ddppfw9.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The update dialog downloads through the bound MyService. */
public class UpdateActivityTest extends AppTest {

    private UpdateActivity start(String apkurl) {
        Intent intent = new Intent(app, UpdateActivity.class).putExtra("apkurl", apkurl)
                .putExtra("title", "T").putExtra("content", "<i>C</i>");
        return start(UpdateActivity.class, intent);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void okDownloadsTheApkAndClearsTheNotification() throws Exception {
        // 300000 bytes are served as app.apk; the saved file must reach the same length.
        byte[] apk = new byte[300000];
        Files.write(new File(folder.getRoot(), "app.apk").toPath(), apk);
        UpdateActivity update = start(server.url + "app.apk");
        assertEquals("T", ((TextView) update.findViewById(R.id.update_alert_title)).getText().toString());
        assertEquals("C", ((TextView) update.findViewById(R.id.update_alert_content)).getText().toString());
        update.findViewById(R.id.update_alert_dialog_btn_ok).performClick();
        // The notification appears on OK, and a HOME intent sends the user away during the
        // download.
        assertNotNull(notifications().getNotification(9999));
        assertTrue(shadowOf(update).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // The activity finishes when the download ends, and the notification is gone by then.
        waitFor(update::isFinishing);
        assertNull(notifications().getNotification(9999));
        // No version suffix is used, so the file name is the package name alone.
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "dhotel/com.ishow.ddppfw9.apk");
        waitFor(() -> file.length() == apk.length);
    }

    @Test
    public void okToastsWhenTheServiceIsNotBoundOrTheDownloadCannotStart() {
        // An ftp url fails downloadApk's http check, so it returns null and the update_fail toast
        // follows.
        UpdateActivity update = start("ftp://nowhere");
        update.findViewById(R.id.update_alert_dialog_btn_ok).performClick();
        assertEquals(app.getString(R.string.update_fail), ShadowToast.getTextOfLatestToast());
        // With the field cleared, as after a lost service, update_no is shown instead.
        update.serviceBinder = null;
        update.findViewById(R.id.update_alert_dialog_btn_ok).performClick();
        assertEquals(app.getString(R.string.update_no), ShadowToast.getTextOfLatestToast());
        update.findViewById(R.id.update_alert_dialog_btn_cancel).performClick();
        assertNull(notifications().getNotification(9999));
        assertTrue(update.isFinishing());
    }
}
