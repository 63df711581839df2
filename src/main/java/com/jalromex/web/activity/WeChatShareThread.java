/*
 * Builds a WeChat webpage share request off the main thread and hands it back to MyActivity. It
 * loads the thumbnail from imageUrl or falls back to the app icon, scales it to 150 by 150,
 * shrinks its encoded bytes when they reach 30 KB, picks the page URL and scene from shareType,
 * and stores the request in activity.req. It then posts 23 on success or 22 on any exception to
 * MyActivity's handler, which sends or reports it.
 */
package com.jalromex.web.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spanned;

import com.jalromex.web.net.NetClient;
import com.jalromex.web.util.Utils;
import com.ishow.ddppfw9.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

final class WeChatShareThread extends Thread {
    final MyActivity activity;
    private final String content;
    private final String imageUrl;
    private final int shareType;
    private final String pageUrl;
    private final String title;

    WeChatShareThread(MyActivity act, final String content, final String imageUrl, final int shareType, final String pageUrl, final String title) {
        activity = act;
        this.content = content;
        this.imageUrl = imageUrl;
        this.shareType = shareType;
        this.pageUrl = pageUrl;
        this.title = title;
    }

    public final void run() {
        android.os.Message msg = activity.mHandler.obtainMessage();

        try {
            Bitmap bmp = null;
            String shareContent = content;

            if (imageUrl != null && !imageUrl.equals("")) {
                bmp = Utils.loadBitmap(imageUrl);
            }

            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
            }

            // The original is recycled only when createScaledBitmap returned a new bitmap, since
            // it can hand back the same object.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, false);
            if (bmp != thumbBmp) {
                bmp.recycle();
            }

            WXWebpageObject webpage = new WXWebpageObject();


            // Types 1 and 2 share the tenant's detail page built from NetClient.baseUrl; every
            // other type shares pageUrl as given.
            if (shareType == 1 || shareType == 2) {
                String requestUrl = NetClient.baseUrl + "web/info_shareDetail.do?";
                webpage.webpageUrl = requestUrl + "tenantid=" + Utils.tenantId;
            } else {
                webpage.webpageUrl = pageUrl;
            }


            WXMediaMessage msgs = new WXMediaMessage(webpage);

            if (title.length() > 0) {
                msgs.title = title;
            } else {
                msgs.title = activity.getResources().getString(R.string.app_name);
            }

            // Content is cut to 500 characters before HTML is stripped, so markup counts toward
            // that limit.
            if (shareContent.length() > 500) {
                shareContent = shareContent.substring(0, 500);
            }

            Spanned spanned = Html.fromHtml(shareContent);
            msgs.description = spanned + "";
            byte[] bys = Utils.bitmapToBytes(thumbBmp, false);

            if (bys != null && bys.length > 0) {
                if (bys.length / 1024 < 30) {
                    msgs.thumbData = bys;
                    thumbBmp.recycle();
                } else {
                    // Integer division drops the remainder first, then the ratio is floored at 2
                    // and each side divided by its square root, at least halving the area; e.g. 90
                    // KB gives ratio 3 and 150 / √3 ≈ 86.6 per side.
                    double compressionRatio = bys.length / 1024 / 30.0;
                    if (compressionRatio < 2) {
                        compressionRatio = 2;
                    }
                    Bitmap bitmap = Utils.scaleBitmap(thumbBmp, thumbBmp.getWidth() / Math.sqrt(compressionRatio), thumbBmp
                            .getHeight() / Math.sqrt(compressionRatio));
                    bys = Utils.bitmapToBytes(bitmap, true);
                    msgs.thumbData = bys;
                }
                Utils.printLog();
            } else {
                Bitmap tempBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.def_icon);
                thumbBmp = Bitmap.createScaledBitmap(tempBitmap, 150, 150, false);
                if (tempBitmap != thumbBmp) {
                    tempBitmap.recycle();
                }
                if (thumbBmp != null) {
                    bys = Utils.bitmapToBytes(thumbBmp, true);
                    msgs.thumbData = bys;
                }
            }

            Utils.printLog();
            activity.req = new SendMessageToWX.Req();
            activity.req.transaction = activity.buildTransaction("webpage");
            activity.req.message = msgs;


            // Types 1 and 3 go to a chat, 2 and 4 to the timeline; any other type leaves scene
            // unassigned.
            if (shareType == 1 || shareType == 3) {
                activity.req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (shareType == 2 || shareType == 4) {
                activity.req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            msg.what = 23;
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 22;
        } finally {
            activity.mHandler.sendMessage(msg);
        }
    }
}
