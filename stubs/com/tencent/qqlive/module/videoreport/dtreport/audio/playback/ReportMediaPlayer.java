// Stand-in for the outside UI report SDK (com.tencent.qqlive.module.videoreport): written from
// this project's callers; not the vendor's code.
package com.tencent.qqlive.module.videoreport.dtreport.audio.playback;

import android.media.MediaPlayer;

/** A MediaPlayer that would report audio playback; this stand-in adds nothing to it. */
public class ReportMediaPlayer extends MediaPlayer {

    public ReportMediaPlayer() {
        super();
    }
}
