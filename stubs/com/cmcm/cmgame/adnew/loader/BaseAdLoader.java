// Stand-in for the CM game SDK (com.cmcm.cmgame): com.cmcm.cmgame.adnew.loader.BaseAdLoader, loads one slot from one ad network.
package com.cmcm.cmgame.adnew.loader;

import android.app.Activity;
import android.util.Log;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdLoadListener;
import com.cmcm.cmgame.adnew.source.AdSource;

public abstract class BaseAdLoader {
    protected Activity activity;
    protected AdConfig adConfig;
    protected AdSource adSource;
    protected IAdLoadListener adListener;
    protected AdParams adParams;
    protected String adId;

    public BaseAdLoader(Activity activity, AdConfig adConfig, AdSource adSource, IAdLoadListener adListener, AdParams adParams) {
        this.activity = activity;
        this.adConfig = adConfig;
        this.adSource = adSource;
        this.adListener = adListener;
        this.adParams = adParams;
        this.adId = adConfig.getAdId();
    }

    public void load() {
        doLoadSelf();
    }

    protected abstract void doLoadSelf();

    protected abstract String getAdSourceName();

    protected int getLoadAdCount() {
        return Math.max(1, adConfig.getLoadCount());
    }

    /** This network had nothing; the game SDK moves on, here by reporting the failure. */
    protected void loadNext() {
        if (adListener != null) {
            adListener.onAdFailed("noFill", -1, getAdSourceName() + " returned no ad");
        }
    }

    protected void logWithAdParams(String msg) {
        Log.i("gamesdk_AdLoader", msg + ", adId = " + adId + ", source = " + getAdSourceName());
    }

    public void destroy() {
        activity = null;
        adListener = null;
    }
}
