// Stand-in for the CM game SDK (com.cmcm.cmgame): com.cmcm.cmgame.adnew.listener.IAdLoadListener, a loader's result.
package com.cmcm.cmgame.adnew.listener;

import com.cmcm.cmgame.adnew.result.AbstractAdResult;

import java.util.List;

public interface IAdLoadListener {
    void onAdLoaded(List<AbstractAdResult<?>> results);

    void onAdFailed(String reason, int code, String msg);
}
