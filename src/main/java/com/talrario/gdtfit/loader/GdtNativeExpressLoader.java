/*
 * Loads native express ad views, asking for getLoadAdCount of them, and wraps each view in a
 * GdtNativeExpressResult reported to adListener in one list. The SDK reports later events per
 * view, so getMatchResultWithAdView maps each view back to its result by identity and forwards
 * exposure, click and close to that result's proxy. An empty load passes control to loadNext
 * instead of reporting failure.
 */
package com.talrario.gdtfit.loader;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdLoadListener;
import com.cmcm.cmgame.adnew.result.AbstractAdResult;
import com.cmcm.cmgame.adnew.source.AdSource;
import com.talrario.gdtfit.result.GdtNativeExpressResult;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeExpressLoader extends BaseGdtLoader {

    /**
     * Results of the latest load; the per-view callbacks search only this list.
     */
    private List<AbstractAdResult<?>> mResults;

    public GdtNativeExpressLoader(@NonNull Activity activity, @NonNull AdConfig adConfig, AdSource adSource, @Nullable IAdLoadListener adListener, @Nullable AdParams adParams) {
        super(activity, adConfig, adSource, adListener, adParams);
    }

    @Override
    protected void doLoadSelf() {
        // -1: full width, -2: auto height
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(-1, -2), adId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Log.i("gamesdk_AdLoader", "GdtNativeExpressLoader onADLoaded");
                // A null or empty list counts as no fill: the base class's loadNext runs and
                // adListener gets no failure here.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }
                List<AbstractAdResult<?>> results = new ArrayList<>();
                for (NativeExpressADView nativeExpressADView : list) {
                    AbstractAdResult<NativeExpressADView> adResult = new GdtNativeExpressResult(nativeExpressADView, adConfig, adSource);
                    results.add(adResult);
                }
                // Stored even without a listener, so later callbacks can still find their results.
                mResults = results;
                if (adListener != null) {
                    adListener.onAdLoaded(results);
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Log.i("gamesdk_AdLoader", "GdtNativeExpressLoader onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Log.i("gamesdk_AdLoader", "GdtNativeExpressLoader onRenderSuccess");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Log.i("gamesdk_AdLoader", "GdtNativeExpressLoader onADExposure");
                AbstractAdResult<?> result = getMatchResultWithAdView(nativeExpressADView);
                if (result != null) {
                    result.getAdOperationListenerProxy().onAdShowed();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                Log.i("gamesdk_AdLoader", "GdtNativeExpressLoader onADClicked");
                AbstractAdResult<?> result = getMatchResultWithAdView(nativeExpressADView);
                if (result != null) {
                    result.getAdOperationListenerProxy().onAdClicked();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Log.i("gamesdk_AdLoader", "GdtNativeExpressLoader onADClosed");
                AbstractAdResult<?> result = getMatchResultWithAdView(nativeExpressADView);
                if (result != null) {
                    result.getAdOperationListenerProxy().onAdClosed();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                Log.i("gamesdk_AdLoader", "GdtNativeExpressLoader onADLeftApplication");
            }

            @Override
            public void onNoAD(AdError adError) {
                // Failure is forwarded with the SDK code and message; nothing else is loaded from
                // here.
                logWithAdParams(String.format("GdtInteractionLoader onNoAD, eCode = %s, eMsg = %s", adError.getErrorCode(), adError.getErrorMsg()));
                if (adListener != null) {
                    adListener.onAdFailed("onNoAD", adError.getErrorCode(), adError.getErrorMsg());
                }
            }
        });
        // Video options are set before loadAD so they apply to this request.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        // The number of ads requested comes from the base loader.
        nativeExpressAD.loadAD(getLoadAdCount());
    }

    @Nullable
    private AbstractAdResult<?> getMatchResultWithAdView(NativeExpressADView nativeExpressADView) {
        // Null before the first successful load or after an empty one.
        if (mResults == null || mResults.isEmpty()) {
            return null;
        }
        for (AbstractAdResult<?> result : mResults) {
            // Reference equality: only the same view object the SDK returned matches its result.
            if (result.getView() == nativeExpressADView) {
                return result;
            }
        }
        // No match yields null, and the callers then skip the event.
        return null;
    }
}
