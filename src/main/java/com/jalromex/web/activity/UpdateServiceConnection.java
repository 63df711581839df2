/*
 * Hands the bound MyService to UpdateActivity by writing its serviceBinder field, and clears that
 * field on disconnect. The binder must be a MyService.LocalBinder, which is what MyService.onBind
 * returns.
 */
package com.jalromex.web.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalromex.web.MyService;

final class UpdateServiceConnection implements ServiceConnection {
    final UpdateActivity activity;

    UpdateServiceConnection(UpdateActivity that) {
        activity = that;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.serviceBinder = ((MyService.LocalBinder) service).getService();
    }

    public void onServiceDisconnected(ComponentName name) {
        activity.serviceBinder = null;
    }
}
