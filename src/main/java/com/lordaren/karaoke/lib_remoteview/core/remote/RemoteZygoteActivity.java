package com.lordaren.karaoke.lib_remoteview.core.remote;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The remote view process's zygote activity: while one is alive the process counts as hatched.
 * Nothing in the tree starts it yet, so the zygote stays unhatched.
 */
public class RemoteZygoteActivity extends Activity {

    private static WeakReference<RemoteZygoteActivity> zygoteActivity;

    /**
     * The live zygote activity, or null when none is created (or it is destroyed).
     */
    public static RemoteZygoteActivity getZygoteActivity() {
        WeakReference<RemoteZygoteActivity> ref = zygoteActivity;
        return ref == null ? null : ref.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zygoteActivity = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        if (getZygoteActivity() == this) {
            zygoteActivity = null;
        }
        super.onDestroy();
    }
}
