// Stand-in for the Tencent ad SDK's flip-card widget (com.tencent.ams.music.widget): written from
// this project's callers (mock/MockDetector); not the vendor's code.
package com.tencent.ams.music.widget.flipcard.callback;

/** Told each new flip angle of the phone, in degrees. */
public interface FlipDegreeListener {
    void onDegreeChanged(float degree);
}
