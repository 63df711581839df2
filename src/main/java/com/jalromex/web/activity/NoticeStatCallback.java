/*
 * The same stat handler as CallStatCallback, typed for NoticeActivity; it adds no behaviour.
 */
package com.jalromex.web.activity;

final class NoticeStatCallback extends CallStatCallback {

    NoticeStatCallback(NoticeActivity that) {
        super(that);
    }
}
