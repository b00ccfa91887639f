// Stand-in for the Umeng push SDK's click page (com.umeng.message), written from this project's
// callers; not the vendor's code. The real one (com.umeng.umsdk:push, Maven Central) also needs the
// Umeng common SDK and device-id SDK at run time and reports each click to Umeng's server.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The page that a vendor channel's push notification opens: the message it carries (extra
 * "body") is handed to {@link #onMessage} as the page starts or is opened again.
 */
public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onMessage(intent);
    }

    public void onMessage(Intent intent) {
    }
}
