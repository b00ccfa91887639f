/*
 * Shows a template interstitial for a game using two state fields: mLoadingStatus tracks the
 * current load and mShowType records whether a show was requested. Calling showAd while a load is
 * running only marks the request, and onADReceive then shows the ad. A failed load or a thrown
 * show leads to a reload, and every close reloads too. loadAd must run once before showAd can
 * display anything.
 */
package com.talrario.gdtfit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.DeviceUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class GDTUnifiedInterstitialAD {

    private static final String TAG = "gamesdk_gdtInter2";
    private UnifiedInterstitialAD mUnifiedInterstitialAD;
    private Activity mActivity;
    private String mAppId;
    private String mAdId;
    private String mGameName;

    /**
     * Set to waiting only by showAd during a load; onADReceive reads it to decide whether to show
     * at once.
     */
    private int mShowType = TYPE_DISMISS;
    /**
     * Starts at 0, matching no constant, so a showAd before any load reaches the final branch and
     * triggers loadAd.
     */
    private int mLoadingStatus;
    private static final int TYPE_SHOWING = 1;
    private static final int TYPE_WAIT_SHOWING = 2;
    private static final int TYPE_DISMISS = 3;

    private static final int TYPE_LOADING = 1;
    private static final int TYPE_LOAD_SUCCESS = 2;
    private static final int TYPE_LOAD_FAIL = 3;

    public GDTUnifiedInterstitialAD(Activity activity, String appId, String adId, String gameName) {
        this.mActivity = activity;
        this.mAppId = appId;
        this.mAdId = adId;
        this.mGameName = gameName;
    }

    private void adReport(byte operation) {
        new gamemoneysdk_sdk_ad_action().doReportEx(mGameName, mAdId, "", operation, "游戏内插屏", mGameName, "模板插屏", "优量汇");
    }

    public void destroy() {
        mActivity = null;
        if (mUnifiedInterstitialAD != null) {
            // The SDK ad is released, but the field keeps its reference.
            mUnifiedInterstitialAD.destroy();
        }
    }

    public void loadAd() {
        Log.i(TAG, "loadAd");
        // Unlike the rewarded ad, bad ids here are only logged, not reported.
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mAdId)) {
            Log.i(TAG, "loadAd param error and mAppId: " + mAppId + " mCodeId: " + mAdId);
            return;
        }
        // The old ad is destroyed before replacement so at most one instance stays alive.
        if (mUnifiedInterstitialAD != null) {
            mUnifiedInterstitialAD.destroy();
            mUnifiedInterstitialAD = null;
        }
        mUnifiedInterstitialAD = new UnifiedInterstitialAD(mActivity, mAdId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.i(TAG, "onADReceive");
                mLoadingStatus = TYPE_LOAD_SUCCESS;
                // Completes a deferred show: the earlier showAd already returned true while
                // loading.
                if (mShowType == TYPE_WAIT_SHOWING) {
                    showAd();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onNoAD(AdError adError) {
                Log.i(TAG, String.format("Inter2 onNoAD，adPostId = %s, eCode = %d, eMsg = %s", mAdId, adError.getErrorCode(), adError.getErrorMsg()));
                // Marks failure so the next showAd reloads instead of calling show.
                mLoadingStatus = TYPE_LOAD_FAIL;
                adReport((byte) 21);
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "onADClicked");
                adReport((byte) 2);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                Log.i(TAG, "onADClosed");
                // The DeviceUtils calls run on the activity before the reload starts.
                DeviceUtils.dismissTaskBar(mActivity);
                DeviceUtils.dismissVirtualKey(mActivity);
                loadAd();
            }

            @Override
            public void onRenderSuccess() {
                Log.i(TAG, "onRenderSuccess");
            }

            @Override
            public void onRenderFail() {
                Log.i(TAG, "onRenderFail");
            }
        });
        // Status is set before loadAD, so a showAd arriving during the load waits instead of
        // showing.
        mLoadingStatus = TYPE_LOADING;
        mUnifiedInterstitialAD.loadAD();
    }

    public boolean showAd() {
        // Returns true although nothing is shown yet; display follows in onADReceive.
        if (mLoadingStatus == TYPE_LOADING) {
            mShowType = TYPE_WAIT_SHOWING;
            return true;
        }
        // Only a received ad gets here, since loadAd sets the status to loading whenever it
        // creates the object.
        if (mUnifiedInterstitialAD != null && mLoadingStatus != TYPE_LOAD_FAIL) {
            try {
                mShowType = TYPE_SHOWING;
                mUnifiedInterstitialAD.show();
                adReport((byte) 1);
                Log.i(TAG, "showAd success");
                return true;
            } catch (Exception e) {
                Log.e(TAG, "showAd: ", e);
                mShowType = TYPE_DISMISS;
                loadAd();
                return false;
            }
        }
        // Reached when no ad object exists or the last load failed.
        mShowType = TYPE_DISMISS;
        loadAd();
        return false;
    }

}
