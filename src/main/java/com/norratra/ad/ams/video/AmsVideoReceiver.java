/*
 * Receives result bundles for an ad video and acts on two optional values. A non-zero playback
 * position is saved in VideoProgressStore under videoId. A landing-page mute flag is re-sent as an
 * app broadcast.
 */
package com.norratra.ad.ams.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.qq.e.tg.cfg.VideoResultReceiver;
import com.norratra.ad.log.Logger2;
import com.norratra.ad.init.broadcast.BroadcastManager;
import com.norratra.ad.env.progress.VideoProgressStore;

public class AmsVideoReceiver extends VideoResultReceiver {

    /**
     * the id of video.
     */
    public String videoId;

    public AmsVideoReceiver(Handler handler, String str) {
        super(handler);
        videoId = str;
    }

    /**
     * 广告落地页播放时长回调
     * 广告静音状态回调
     */
    @Override
    public void onReceiveResult(Bundle bundle) {
        // Any exception, including a null bundle, is logged here instead of being thrown.
        try {
            Logger2.error("", "AmsVideoReceiver:" + bundle.toString());
            // A missing key reads as 0, and 0 is treated as no position, so nothing is recorded.
            long j = bundle.getLong("key_video_position", 0L);
            if (j != 0L) {
                String id = videoId;
                // A null videoId is not added to resumeSeqs, but save below is still called with
                // it.
                if (id != null) {
                    VideoProgressStore.resumeSeqs.add(id);
                }
                VideoProgressStore.save(videoId, j);
            }
            if (bundle.get("key_landing_page_video_muted") != null) {
                // The cast unboxes the value, so a value that is not a Boolean throws and ends up
                // in the catch block.
                boolean z = (Boolean) bundle.get("key_landing_page_video_muted");
                // Only the mute flag is copied into a fresh bundle, which is attached as the
                // ad_video extra.
                Bundle bundl2 = new Bundle();
                bundl2.putBoolean("key_landing_page_video_muted", z);
                BroadcastManager.Companion.getOrInitInstance().sendBroadcast(new Intent().putExtra("ad_video", bundl2));
            }
        } catch (Exception e) {
            Logger2.error("", "AmsVideoReceiver error :" + e.getMessage());
        }
    }
}
