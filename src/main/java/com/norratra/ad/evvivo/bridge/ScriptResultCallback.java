/*
 * Receives a Boolean result, which may be null, and hands it to a RewardReportTask built with this
 * callback's owner and params, invoking it through ViewUtils.runOnMainThread.
 */
package com.norratra.ad.evvivo.bridge;

import android.webkit.ValueCallback;

import com.tencent.mtt.hippy.common.HippyMap;
import com.norratra.ad.common.util.view.ViewUtils;

public final class ScriptResultCallback implements ValueCallback<Boolean> {
    public final EvvivoAdImpl owner;
    public final HippyMap params;

    public ScriptResultCallback(EvvivoAdImpl owner, HippyMap params) {
        this.owner = owner;
        this.params = params;
    }

    public void onReceiveValue(Boolean result) {
        ViewUtils.runOnMainThread(new RewardReportTask(this, result)::invoke);
    }
}
