// Stand-in for the Pangle ad SDK's loaded reward video, com.bykv.vk.openvk.TTRdVideoObject, and
// its page's listener. The stand-in loader never hands one out (every load answers no fill).
package com.bykv.vk.openvk;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public interface TTRdVideoObject {
    /** The ad's extra data, such as its "price". */
    Map<String, Object> getMediaExtraInfo();

    /** Seconds since the epoch; -1 never expires. */
    long getExpirationTimestamp();

    void setRdVrInteractionListener(RdVrInteractionListener listener);

    void showRdVideoVr(Activity activity);

    interface RdVrInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onClose();

        void onVideoComplete();

        void onVideoError();

        void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extra);

        void onSkippedVideo();
    }
}
