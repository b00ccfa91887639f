/*
 * Wraps one rewarded-video ad for a game. The public loadAd stores the ids and builds a
 * RewardVideoAD whose callbacks report each event through adReport and forward it to whatever
 * RewardAdListener showAd last stored. showAd plays the loaded ad only if it has not been shown
 * and is still valid; otherwise it reports, starts a new load and returns false. Closing an ad
 * also starts a reload, so one instance keeps supplying ads. The public loadAd must run before the
 * first showAd, because the private loadAd reuses its stored ids.
 */
package com.talrario.gdtfit;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.ad.RewardAdListener;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GDTRewardAd {

    private static final String TAG = "gamesdk_gdtReward";
    private Activity mActivity;
    private String mAppId;
    private String mCodeId;
    private RewardVideoAD mRewardVideoAD;
    private RewardAdListener mRewardAdListener;
    private String mGameName;
    private String mGameId;

    public GDTRewardAd(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Every report carries the game name, the code id and the same fixed labels; only the
     * operation byte tells the events apart.
     */
    private void adReport(byte operation) {
        new gamemoneysdk_sdk_ad_action().doReportEx(mGameName, mCodeId, "", operation, "游戏激励视频", mGameName, "激励视频", "优量汇");
    }

    /**
     * Repeats the last public load with its stored ids; if none was made, they are null and the
     * empty check in loadAd reports and returns.
     */
    private void loadAd() {
        loadAd(mAppId, mCodeId, mGameName, mGameId);
    }

    /**
     * Only the activity reference is cleared; the ad object and listener fields are left as they
     * are.
     */
    public void destroy() {
        if (mActivity != null) {
            mActivity = null;
        }
    }

    public boolean showAd(RewardAdListener rewardAdListener) {
        // The listener is stored before the check, so on failure it stays set and also receives
        // the callbacks of the ad loaded next.
        mRewardAdListener = rewardAdListener;
        if (rewardAdListener != null) {
            rewardAdListener.setAdChannel("优量汇");
        }
        // A RewardVideoAD is played at most once here; once hasShown is true, only a new load
        // gives a playable ad.
        if (mRewardVideoAD != null && !mRewardVideoAD.hasShown() && mRewardVideoAD.isValid()) {
            try {
                mRewardVideoAD.showAD();
                Log.i(TAG, "showAd success");
                return true;
            } catch (Exception e) {
                Log.e(TAG, "showAd: ", e);
            }
        }
        // Reached both when no usable ad exists and when showAD throws: it reports, starts a fresh
        // load and returns false so the caller can fall back.
        adReport((byte) 4);
        loadAd();
        Log.i(TAG, "showAd fail");
        return false;
    }

    public void loadAd(String appId, String codeId, String gameName, String gameId) {
        Log.i(TAG, "loadAd");
        // Fields are stored before validation, so later reloads from onADClose or showAd repeat
        // exactly these values, even invalid ones.
        mAppId = appId;
        mCodeId = codeId;
        mGameName = gameName;
        mGameId = gameId;
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mCodeId)) {
            Log.i(TAG, "loadAd param error and mAppId: " + mAppId + " mCodeId: " + mCodeId);
            adReport((byte) 28);
            return;
        }
        // Each call replaces the previous ad object; the callbacks read mRewardAdListener when
        // they fire, not when the ad is built.
        mRewardVideoAD = new RewardVideoAD(mActivity, mCodeId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Log.i(TAG, "onADLoad");
            }

            @Override
            public void onVideoCached() {
                Log.i(TAG, "onVideoCached");
            }

            @Override
            public void onADShow() {
                Log.i(TAG, "onADShow");
                adReport((byte) 1);
                if (mRewardAdListener != null) {
                    mRewardAdListener.onAdShow();
                }
            }

            @Override
            public void onADExpose() {
                Log.i(TAG, "onADExpose");
                adReport((byte) 6);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Log.i(TAG, "onReward");
                adReport((byte) 23);
                if (mRewardAdListener != null) {
                    mRewardAdListener.onReward();
                }
            }

            @Override
            public void onADClick() {
                Log.i(TAG, "onADClick");
                adReport((byte) 2);
                if (mRewardAdListener != null) {
                    mRewardAdListener.onAdClick();
                }
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "onVideoComplete");
                adReport((byte) 22);
                if (mRewardAdListener != null) {
                    mRewardAdListener.onAdPlayComplete();
                }
            }

            @Override
            public void onADClose() {
                Log.i(TAG, "onADClose");
                adReport((byte) 20);
                if (mRewardAdListener != null) {
                    mRewardAdListener.onAdClose();
                }
                // Reload right after close so the next showAd finds an unshown, valid ad.
                loadAd();
            }

            @Override
            public void onError(AdError adError) {
                // An error does not reload; the next showAd takes its failure path and starts the
                // load.
                Log.i(TAG, String.format("Reward onNoAD，adPostId = %s, eCode = %d, eMsg = %s", mCodeId, adError.getErrorCode(), adError.getErrorMsg()));
                adReport((byte) 21);
                if (mRewardAdListener != null) {
                    mRewardAdListener.onAdError();
                }
            }
        });
        mRewardVideoAD.loadAD();
    }
}
