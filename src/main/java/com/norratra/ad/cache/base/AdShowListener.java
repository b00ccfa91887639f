/*
 * Receives the outcome of fetching an ad to show and of preloading one, with a success and a
 * failure callback for each.
 */
package com.norratra.ad.cache.base;

import android.content.Context;

import com.norratra.ad.adload.AdLoadException;
import com.norratra.ad.tmead.core.madmodel.RspBody;

public interface AdShowListener {
    void onGetAdToShowFail(AdLoadException code, RspBody ad);

    void onGetAdToShowSuccess(Context context, RspBody ad);

    void onPreloadFail(int code, String failedMsg);

    void onPreloadSuccess(RspBody ad);
}
