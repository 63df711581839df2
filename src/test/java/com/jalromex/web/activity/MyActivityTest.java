/*
 * Drives MyActivity through its JavaScript bridge and the server's answers. Sharing, upload and
 * the version check finish on background threads, so the tests poll with waitFor. Files placed in
 * the temporary folder serve as the version answer, images and the APK.
 */
package com.jalromex.web.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.ishow.ddppfw9.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** The launcher: splash, start page, sharing, update prompt and image upload. */
public class MyActivityTest extends AppTest {

    MyActivity launch(Intent intent) {
        return start(MyActivity.class, intent);
    }

    @Test
    public void splashGivesWayToTheStartPage() {
        // A null intent takes the default start page, with tenant id 1 from resources.
        MyActivity my = launch(null);
        assertEquals(View.VISIBLE, my.logoLayout.getVisibility());
        assertEquals(R.drawable.logo, shadowOf(my.logoLayout.getBackground()).getCreatedFromResId());
        assertEquals(server.url + "web/index.do?tenantid=1", shadowOf(my.webView).getLastLoadedUrl());
        // Advancing the clock past the delayed message 2 ends the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(my.showLogo);
        assertEquals(View.VISIBLE, my.mainLayout.getVisibility());
        assertEquals(View.GONE, my.logoLayout.getVisibility());
        assertEquals(View.GONE, my.flipper.getVisibility());
        // type 1 with a url skips the start page.
        my = launch(new Intent(app, MyActivity.class).putExtra("type", 1).putExtra("url", "http://a.b/p"));
        assertEquals("http://a.b/p", shadowOf(my.webView).getLastLoadedUrl());
    }

    private MyActivity.PageInterface page(MyActivity my) {
        // Fetches the object registered under "android", the same one the page would call.
        return (MyActivity.PageInterface) shadowOf(my.webView).getJavascriptInterface("android");
    }

    private SendMessageToWX.Req share(MyActivity my, String content, String image, int type, String title) throws Exception {
        // Cleared so a request from an earlier share cannot pass for the new one.
        my.req = null;
        page(my).share(content, image, type, "http://a.b/p", title);
        // The dialog must already be up when share returns; the test then waits for the share
        // thread to dismiss it.
        assertTrue(my.pDialog.isShowing());
        waitFor(() -> !my.pDialog.isShowing());
        return my.req;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharesThePageToWeChat() throws Exception {
        MyActivity my = launch(null);
        // 600 characters come back cut to 500. An empty image url still yields a thumbnail.
        // shareType 1 targets a chat session and links the share-detail page.
        SendMessageToWX.Req req = share(my, "x".repeat(600), "", 1, "T");
        assertTrue(req.transaction.startsWith("webpage"));
        assertEquals("T", req.message.title);
        assertEquals("x".repeat(500), req.message.description);
        assertNotNull(req.message.thumbData);
        assertEquals(server.url + "web/info_shareDetail.do?tenantid=1", req.message.mediaObject.webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        String first = req.transaction;
        // HTML is stripped from content, an empty title falls back to the app name, and shareType
        // 4 targets the timeline with pageUrl as link. A missing image on the server does not stop
        // the share.
        req = share(my, "<b>c</b>", server.url + "missing.png", 4, "");
        assertFalse(first.equals(req.transaction));
        assertEquals(app.getString(R.string.app_name), req.message.title);
        assertEquals("c", req.message.description);
        assertEquals("http://a.b/p", req.message.mediaObject.webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // A real 150x150 PNG is served so the thumbnail comes from a downloaded image.
        Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(folder.newFile("s.png")));
        assertNotNull(share(my, "c", server.url + "s.png", 3, "T").message.thumbData);
        // shareType 2 with a null title ends in the share_fail toast.
        share(my, "c", "", 2, null);
        assertEquals(app.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
    }

    private MyActivity launchWithVersion(int version, boolean force) throws Exception {
        Files.createDirectories(folder.getRoot().toPath().resolve("web"));
        // Writes what web/version.do will return; org.json accepts the unquoted keys and
        // single-quoted strings.
        Files.writeString(folder.getRoot().toPath().resolve("web/version.do"), "{version:" + version
                + ",memo:'<b>m</b>',updateurl:'" + server.url + "app.apk',forceupdate:" + force + "}");
        MyActivity my = launch(null);
        // The version check is the first POST; the sleep and idle give its answer time to reach
        // mHandler and open the dialog.
        waitFor(() -> server.posts.size() == 1);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        return my;
    }

    @Test
    public void newerVersionPromptsAndDownloadsTheUpdate() throws Exception {
        // A 99999-byte file is served as app.apk; its length is compared with the saved file at
        // the end.
        Files.write(folder.newFile("app.apk").toPath(), new byte[99999]);
        MyActivity my = launchWithVersion(2, false);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The memo arrives as HTML and shows as plain text m.
        assertEquals("m", shadowOf(dialog).getMessage().toString());
        assertEquals(app.getString(R.string.update_next), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Completion shows as the notification switching to the download-done icon.
        waitFor(() -> my.notification != null && my.notification.icon == android.R.drawable.stat_sys_download_done);
        // The notification's intent installs the saved file with the package-archive type.
        Intent install = shadowOf(my.notification.contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(99999, new File(install.getData().getPath()).length());
    }

    @Test
    public void forcedUpdateHasNoNextButtonAndNoNewerVersionNoPrompt() throws Exception {
        launchWithVersion(2, true);
        // forceupdate true leaves no negative button.
        assertEquals(View.GONE, ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // Resets the dialogs and the POST log so the second launch is judged on its own.
        ShadowAlertDialog.reset();
        server.posts.clear();
        // Version 1 is not newer than the installed build, so no dialog appears.
        launchWithVersion(1, false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void uploadsThePickedImageAndHandsTheAnswerToThePage() throws Exception {
        MyActivity my = launch(null);
        page(my).uploadImage();
        // uploadImage asked for an image picker; its intent is reused to deliver the result.
        Intent pick = shadowOf(my).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        Files.write(folder.newFile("p.png").toPath(), new byte[] {1, 2, 3});
        shadowOf(my).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(folder.getRoot(), "p.png"))));
        assertTrue(my.progressDialog.isShowing());
        waitFor(() -> !my.progressDialog.isShowing());
        String call = shadowOf(my.webView).getLastLoadedUrl();
        // The page is called with javascript:uldimgCallBack('<url>'), the url lying under upload/
        // and ending with the file name.
        assertTrue(call, call.startsWith("javascript:uldimgCallBack('" + server.url + "upload/") && call.endsWith("p.png')"));
        // 27 is the length of "javascript:uldimgCallBack('" and 2 that of the closing "')", which
        // leaves the url to fetch the uploaded bytes back.
        assertArrayEquals(new byte[] {1, 2, 3}, new URL(call.substring(27, call.length() - 2)).openStream().readAllBytes());
        // A file that does not exist makes openInputStream throw, so failure arrives as message 5
        // without any request and the failure toast shows.
        shadowOf(my).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("missing.png"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(my.progressDialog.isShowing());
        assertEquals("上传异常,请重试..", ShadowToast.getTextOfLatestToast());
    }
}
