/*
 * Wraps an interstitial ad object as an ad result with no view of its own. onHandleShow asks the
 * ad object to show itself, and destroy releases the superclass state before destroying the ad
 * object. Binding does nothing, so after construction the ad object is touched only on show and on
 * destroy.
 */
package com.talrario.gdtfit.result;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdOperationListener;
import com.cmcm.cmgame.adnew.result.AbstractAdResult;
import com.cmcm.cmgame.adnew.source.AdSource;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * desc   : 插屏广告的处理
 */
public class GdtInteractionResult extends AbstractAdResult<UnifiedInterstitialAD> {

    public GdtInteractionResult(@NonNull UnifiedInterstitialAD originObj, @NonNull AdConfig adConfig,
                                @NonNull AdSource adSource) {
        super(originObj, adConfig, adSource);
    }

    @Override
    protected void onBind(@NonNull Activity activity, @Nullable AdParams adParams,
                          @Nullable IAdOperationListener innerAdOperationListener) {
    }

    @Override
    public void destroy() {
        super.destroy();
        if (originObj != null) {
            originObj.destroy();
        }
    }

    /**
     * Returns null because the interstitial draws itself when shown, so a caller looking for a
     * view to attach gets nothing.
     */
    @Override
    @Nullable
    public View getView() {
        //无view
        return null;
    }

    @Override
    public void onHandleShow(Activity activity) {
        if (originObj != null) {
            originObj.show();
        }
    }
}
