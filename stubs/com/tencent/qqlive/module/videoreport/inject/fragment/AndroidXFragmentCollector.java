// Stand-in for the outside UI report SDK (com.tencent.qqlive.module.videoreport): written from
// this project's callers; not the vendor's code.
package com.tencent.qqlive.module.videoreport.inject.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/** Told when an AndroidX fragment has created its view. This stand-in does nothing with it. */
public final class AndroidXFragmentCollector {

    private AndroidXFragmentCollector() {
    }

    public static void onAndroidXFragmentViewCreated(Fragment fragment, View view) {
    }
}
