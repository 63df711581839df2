/* Stand-in for the WeChat SDK: what the app calls. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    /** Hands req to WeChat; false when WeChat is not installed. */
    boolean sendReq(SendMessageToWX.Req req);
}
