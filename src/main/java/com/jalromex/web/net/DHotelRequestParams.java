/*
 * Plain RequestParams under the app's own type; it adds nothing to the library class.
 */
package com.jalromex.web.net;

import com.loopj.android.http.RequestParams;

public class DHotelRequestParams extends RequestParams {
}
