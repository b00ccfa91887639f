// Stand-in for the Tencent ad SDK's shake-scroll widget (com.tencent.ams), written from this project's
// caller (app.quatenia.QuateNiaComponent); not the vendor's code. The ad SDK is not rebuilt: no
// sensor is read and no JS engine runs here.
package com.tencent.ams.music.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The shake-scroll ad view, under the SDK's obfuscated names for its lifecycle (B = resume,
 * D = pause, x = release); with no sensor here there is nothing to start or stop.
 */
public class ShakeScrollWidget extends FrameLayout {

    public ShakeScrollWidget(Context context) {
        super(context);
    }

    public void B() {
    }

    public void D() {
    }

    public void x() {
    }
}
