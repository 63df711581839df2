/*
 * Binds to callers and downloads an APK into a folder under external storage, reporting progress
 * to the caller's Handler. A client binds, takes the service from LocalBinder.getService, then
 * calls downloadApk. The HTTP client runs the transfer asynchronously. Its callbacks turn each
 * event into a Message on that Handler, carrying the byte counts and the target path.
 */
package com.jalromex.web;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class MyService extends Service {

    public class LocalBinder extends Binder {
        public MyService getService() {
            return MyService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is made for each bind, and each one returns this same service instance.
        return new LocalBinder();
    }

    /** Posts 10002 (completed, total, filename) as it goes, 10006 when done, 10001 on failure; null if it can't start. */
    public String downloadApk(String url, String packagename, String dir, String version, final Handler handler) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        // Rejects a null url, a url not starting with "http" (so both http and https pass), and a
        // folder that neither exists nor can be created.
        if (url == null || !url.startsWith("http") || !(folder.isDirectory() || folder.mkdirs())) {
            return null;
        }
        // Example: dir "dhotel", packagename "com.x" and version "" give <external
        // storage>/dhotel/com.x.apk.
        final String filename = new File(folder, packagename + version + ".apk").getPath();
        new AsyncHttpClient().get(url, new FileAsyncHttpResponseHandler(new File(filename)) {
            public void onProgress(long completed, long total) {
                send(10002, completed, total);
            }

            public void onSuccess(int status, Header[] headers, File file) {
                send(10006, 0, 0);
            }

            public void onFailure(int status, Header[] headers, Throwable e, File file) {
                send(10001, 0, 0);
            }

            private void send(int what, long completed, long total) {
                Message msg = handler.obtainMessage(what);
                Bundle bundle = msg.getData();
                bundle.putInt("completed", (int) completed);
                bundle.putInt("total", (int) total);
                bundle.putString("filename", filename);
                handler.sendMessage(msg);
            }
        });
        // Returned as soon as the request is queued, before any byte arrives; the file is complete
        // only once the 10006 message comes.
        return filename;
    }
}
