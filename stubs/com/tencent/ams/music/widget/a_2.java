// Stand-in for the Tencent ad SDK's flip-card widget (com.tencent.ams.music.widget): its scroll
// detector base, under the SDK's obfuscated names; written from this project's caller
// (mock/detector/MockScrollDetector); not the vendor's code. No sensor is read here: start (c) and
// stop (f) do nothing, and a subclass hands its degrees on through a(double).
package com.tencent.ams.music.widget;

import android.content.Context;

public class a_2 {
    /** Told each degree the detector reads. */
    public interface a_3 {
        void a(double degree);
    }

    protected final Context context;
    protected final a_3 callback;

    public a_2(Context context, a_3 callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Starts detecting. */
    public void c() {
    }

    /** Stops detecting. */
    public void f() {
    }

    /** Hands a degree to the callback. */
    public void a(double degree) {
        if (callback != null) {
            callback.a(degree);
        }
    }
}
