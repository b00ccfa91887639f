// Stand-in for the Tencent ad SDK's shake-scroll widget (com.tencent.ams), written from this project's
// caller (app.quatenia.QuateNiaComponent); not the vendor's code. The ad SDK is not rebuilt: no
// sensor is read and no JS engine runs here.
package com.tencent.ams.fusion.widget.utils;

/** The SDK's activity lifecycle relay. */
public class OnActivityLifecycleChanged {

    /** Told each lifecycle state of the activity that shows the widget. */
    public interface OnActivityLifecycleChangedListener {
        void onChanged(int status);
    }
}
