// Stand-in for the GDT Tangram SDK's landing-page video result receiver
// (com.qq.e.tg.cfg.VideoResultReceiver): written from this project's callers; not the vendor's code.
package com.qq.e.tg.cfg;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Receives what a landing page's video reports back (its play position, its mute state) as a
 * bundle; the result code is not passed on.
 */
public class VideoResultReceiver extends ResultReceiver {
    public VideoResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        onReceiveResult(resultData);
    }

    public void onReceiveResult(Bundle bundle) {
    }
}
