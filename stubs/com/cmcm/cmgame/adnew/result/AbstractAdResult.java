// Stand-in for the CM game SDK (com.cmcm.cmgame): com.cmcm.cmgame.adnew.result.AbstractAdResult, one loaded ad wrapped for showing.
package com.cmcm.cmgame.adnew.result;

import android.app.Activity;
import android.view.View;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdOperationListener;
import com.cmcm.cmgame.adnew.source.AdSource;

public abstract class AbstractAdResult<T> {
    protected T originObj;
    protected AdConfig adConfig;
    protected AdSource adSource;
    protected AdParams adParams;
    private IAdOperationListener operationListener;

    private final IAdOperationListener proxy = new IAdOperationListener() {
        @Override
        public void onAdShowed() {
            if (operationListener != null) {
                operationListener.onAdShowed();
            }
        }

        @Override
        public void onAdClicked() {
            if (operationListener != null) {
                operationListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if (operationListener != null) {
                operationListener.onAdClosed();
            }
        }
    };

    public AbstractAdResult(T originObj, AdConfig adConfig, AdSource adSource) {
        this.originObj = originObj;
        this.adConfig = adConfig;
        this.adSource = adSource;
    }

    public IAdOperationListener getAdOperationListenerProxy() {
        return proxy;
    }

    public void bind(Activity activity, AdParams adParams, IAdOperationListener listener) {
        this.adParams = adParams;
        this.operationListener = listener;
        onBind(activity, adParams, listener);
    }

    protected abstract void onBind(Activity activity, AdParams adParams, IAdOperationListener innerAdOperationListener);

    public abstract View getView();

    public abstract void onHandleShow(Activity activity);

    public void destroy() {
        operationListener = null;
    }
}
