/* Stand-in for the WeChat SDK: what the app calls. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
