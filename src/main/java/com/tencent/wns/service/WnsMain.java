package com.tencent.wns.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The WNS service the client binds to (WnsServiceHost names it by class name): it hands out the
 * service binder, WnsBinder.
 */
public class WnsMain extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return WnsBinder.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The client says which value to answer with (see WnsServiceHost.startHostService).
        return intent == null ? START_STICKY : intent.getIntExtra("onStartCommandReturn", START_STICKY);
    }
}
