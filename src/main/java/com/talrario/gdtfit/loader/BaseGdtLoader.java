/*
 * Base for this channel's ad loaders: it passes construction to BaseAdLoader and supplies the
 * channel-specific values, the app id read from a GdtSource and a fixed platform name.
 */
package com.talrario.gdtfit.loader;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdLoadListener;
import com.cmcm.cmgame.adnew.loader.BaseAdLoader;
import com.cmcm.cmgame.adnew.source.AdSource;
import com.talrario.gdtfit.source.GdtSource;

public abstract class BaseGdtLoader extends BaseAdLoader {

    public BaseGdtLoader(@NonNull Activity activity, @NonNull AdConfig adConfig, AdSource adSource, @Nullable IAdLoadListener adListener, @Nullable AdParams adParams) {
        super(activity, adConfig, adSource, adListener, adParams);
    }

    /**
     * no null
     * 获取GDT AppId
     * @return AppId
     */
    protected String getAppId() {
        // For any source that is not a GdtSource, an empty string is returned rather than null.
        if (adSource instanceof GdtSource) {
            GdtSource gdtSource = (GdtSource) adSource;
            return gdtSource.getAppId();
        }
        return "";
    }

    /**
     * no null
     * 获取相应广告平台名字
     * @return 广告平台
     */
    @Override
    protected String getAdSourceName() {
        return "优量汇";
    }
}
