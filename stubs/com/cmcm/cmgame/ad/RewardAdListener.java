// Stand-in for the CM game SDK (com.cmcm.cmgame): com.cmcm.cmgame.ad.RewardAdListener, told about a reward video's events.
package com.cmcm.cmgame.ad;

public interface RewardAdListener {
    void setAdChannel(String channel);

    void onAdShow();

    void onReward();

    void onAdClick();

    void onAdPlayComplete();

    void onAdClose();

    void onAdError();
}
