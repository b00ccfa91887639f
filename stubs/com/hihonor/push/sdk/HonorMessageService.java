// Stand-in for the Honor push SDK (com.hihonor.push.sdk): written from this project's callers;
// not the vendor's code.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import bc.c_2;

/** The service the Honor push SDK delivers messages and new tokens to; no binding. */
public class HonorMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(c_2 message) {
    }

    public void onNewToken(String token) {
    }
}
