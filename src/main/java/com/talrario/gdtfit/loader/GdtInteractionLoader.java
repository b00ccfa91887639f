/*
 * Loads a single interstitial when the base loader calls doLoadSelf. On receipt it wraps the
 * UnifiedInterstitialAD in a GdtInteractionResult and passes a one-element list to adListener.
 * Later exposure, click and close callbacks go to that result's operation listener proxy, so the
 * caller sees them through the result it got. destroy releases the SDK ad before the base cleanup.
 */
package com.talrario.gdtfit.loader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdLoadListener;
import com.cmcm.cmgame.adnew.result.AbstractAdResult;
import com.cmcm.cmgame.adnew.source.AdSource;
import com.talrario.gdtfit.result.GdtInteractionResult;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtInteractionLoader extends BaseGdtLoader {

    private UnifiedInterstitialAD mUnifiedInterstitialAD;

    /**
     * Created only in onADReceive and only when adListener is set; while null, the later callbacks
     * are dropped.
     */
    private AbstractAdResult<?> mGdtInteractionResult;

    public GdtInteractionLoader(@NonNull Activity activity, @NonNull AdConfig adConfig, AdSource adSource, @Nullable IAdLoadListener adListener, @Nullable AdParams adParams) {
        super(activity, adConfig, adSource, adListener, adParams);
    }

    @Override
    protected void doLoadSelf() {
        // activity, adId and adConfig are fields of BaseAdLoader.
        mUnifiedInterstitialAD = new UnifiedInterstitialAD(activity, adId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.i("gamesdk_AdLoader", "GdtInteractionLoader onADReceive");
                if (adListener != null) {
                    // The result is built inside the listener check, so without a listener no
                    // result exists and exposure or click events are ignored.
                    List<AbstractAdResult<?>> results = new ArrayList<>();
                    mGdtInteractionResult = new GdtInteractionResult(mUnifiedInterstitialAD, adConfig, adSource);
                    results.add(mGdtInteractionResult);
                    adListener.onAdLoaded(results);
                }
            }

            @Override
            public void onVideoCached() {

            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onNoAD(AdError adError) {
                // The SDK error code and message are forwarded unchanged to the listener.
                logWithAdParams(String.format("GdtInteractionLoader onNoAD, eCode = %d, eMsg = %s", adError.getErrorCode(), adError.getErrorMsg()));
                if (adListener != null) {
                    adListener.onAdFailed("onNoAD", adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                // Guards against exposure arriving when no result was built.
                if (mGdtInteractionResult != null) {
                    mGdtInteractionResult.getAdOperationListenerProxy().onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                Log.i("gamesdk_AdLoader", "GdtInteractionLoader onADClicked");
                if (mGdtInteractionResult != null) {
                    mGdtInteractionResult.getAdOperationListenerProxy().onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                Log.i("gamesdk_AdLoader", "GdtInteractionLoader onADClosed");
                if (mGdtInteractionResult != null) {
                    mGdtInteractionResult.getAdOperationListenerProxy().onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess() {
                Log.i("gamesdk_AdLoader", "onRenderSuccess");
            }

            @Override
            public void onRenderFail() {
                Log.i("gamesdk_AdLoader", "onRenderFail");

            }
        });
        mUnifiedInterstitialAD.loadAD();
    }

    @Override
    public void destroy() {
        // Null if doLoadSelf never ran; the SDK ad is released before the base class cleans up.
        if (mUnifiedInterstitialAD != null) {
            mUnifiedInterstitialAD.destroy();
        }
        super.destroy();
    }

}
