/*
 * Wraps a native express ad view as an ad result whose view is the ad object itself. Binding asks
 * the view to render. Showing places that same view into the banner container held by the
 * inherited ad parameters.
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
import com.qq.e.ads.nativ.NativeExpressADView;

public class GdtNativeExpressResult extends AbstractAdResult<NativeExpressADView> {

    public GdtNativeExpressResult(@NonNull NativeExpressADView originObj, @NonNull AdConfig adConfig,
                                  @NonNull AdSource adSource) {
        super(originObj, adConfig, adSource);
    }

    @Nullable
    @Override
    public View getView() {
        return originObj;
    }

    @Override
    protected void onBind(@NonNull Activity activity, @Nullable AdParams adParams,
                          @Nullable IAdOperationListener innerAdOperationListener) {
        originObj.render();
    }

    @Override
    public void onHandleShow(Activity activity) {
        View view = getView();
        // A view that already has a parent is skipped, since Android's addView throws when given a
        // child attached elsewhere, and this also keeps repeated show calls from adding it twice.
        if (view != null && view.getParent() == null) {
            // Nothing is added when the parameters or their banner container are absent, so the
            // view stays detached.
            if (adParams != null && adParams.getBannerContainer() != null)
                adParams.getBannerContainer().addView(view);
        }
    }
}
