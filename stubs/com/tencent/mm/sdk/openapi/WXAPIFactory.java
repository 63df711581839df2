/* Stand-in for the WeChat SDK: what the app calls. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public final class WXAPIFactory {

    /** WeChat can't be reached from here: the api only answers whether its app is installed. */
    public static IWXAPI createWXAPI(final Context context, String appId) {
        // appId and req go unused here, while the SDK's sendReq checks req and returns false for
        // one that fails its checks.
        return req -> {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        };
    }
}
