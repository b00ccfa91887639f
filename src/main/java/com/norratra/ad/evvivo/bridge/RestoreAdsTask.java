/*
 * Rebuilds native ad assets from the "adInfos" string in Hippy params, which holds a JSON array of
 * ad JSON strings, and stores each in the manager's ad asset map keyed by its report ticket. Each
 * entry is parsed with Gson, turned into a presenter by the AdDelegate factory, and wrapped with a
 * "MAD" network entry. The promise, when non-null, resolves with ret 0 after the loop, or with ret
 * -1 for missing, empty or unparsable input and for any throwable.
 */
package com.norratra.ad.evvivo.bridge;

import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.norratra.ad.log.Logger2;
import com.norratra.ad.util.GsonUtils;
import com.norratra.ad.nativead.callback.NativeAdAsset;
import com.norratra.ad.nativead.adapter.NativeAdAssetWrapper;
import com.norratra.ad.integration.nativead.TMENativeAdAsset;
import com.norratra.ad.core.model.AdNetworkEntry;
import com.norratra.ad.init.Params;
import com.norratra.ad.init.TmeAdsCore;
import com.norratra.ad.nativead.asset.AdDelegate;
import com.norratra.ad.tmead.core.madmodel.AdInfo;
import com.norratra.ad.tmead.core.madmodel.ReportInfo;

import java.util.Map;

import kotlin.Unit;

import org.json.JSONArray;

public final class RestoreAdsTask implements Runnable {
    public final HippyMap params;
    public final EvvivoAdImpl manager;
    public final Promise promise;

    public RestoreAdsTask(EvvivoAdImpl manager, HippyMap params, Promise promise) {
        this.manager = manager;
        this.params = params;
        this.promise = promise;
    }

    @Override
    public final void run() {
        try {
            // A null params map yields null here, which takes the same ret -1 path as an empty
            // string.
            String adInfos = this.params != null ? this.params.getString("adInfos") : null;

            // 数据为空值则直接返回
            boolean isEmpty = adInfos == null || adInfos.length() == 0;
            if (isEmpty) {
                Logger2.error("EvvivoAdImpl", "adInfos is null or empty");
                if (this.promise != null) {
                    HippyMap result = new HippyMap();
                    result.pushInt("ret", -1);
                    Unit unit = Unit.INSTANCE;
                    this.promise.resolve(result);
                }
                return;
            }
            // Malformed JSON throws here and lands in the catch below, which resolves ret -1.
            JSONArray adInfoJsonArr = new JSONArray(adInfos);

            int jsonCount = adInfoJsonArr.length();
            // An input of "[]" parses but holds nothing to restore, so it is also reported as ret
            // -1.
            if (jsonCount == 0) {
                Logger2.error("EvvivoAdImpl", "adInfo list is empty");
                if (this.promise != null) {
                    HippyMap result = new HippyMap();
                    result.pushInt("ret", -1);
                    Unit unit = Unit.INSTANCE;
                    this.promise.resolve(result);
                }
                return;
            }

            String errorMessage;
            // An exception thrown inside this loop stops the remaining entries and resolves ret
            // -1, while assets already put into the map stay there.
            for(int adCount = 0; adCount < jsonCount; ++adCount) {
                String adInfoJsonStr = adInfoJsonArr.getString(adCount);
                if (adInfoJsonStr == null) {
                    errorMessage = "adInfoJsonStr is null";
                    Logger2.error("EvvivoAdImpl", errorMessage);
                    continue;
                }
                // A null parse result is logged and skipped; it does not change the final ret.
                AdInfo adInfo = GsonUtils.INSTANCE.fromJson(adInfoJsonStr, AdInfo.class);
                if (adInfo == null) {
                    errorMessage = "restoreAds, adInfo is null";
                    Logger2.error("EvvivoAdImpl", errorMessage);
                    continue;
                }
                AdDelegate adAsset = AdDelegate.NativeAdAssetFactory.createPresenter(adInfo, false);
                if (adAsset == null) {
                    errorMessage = "convert failed";
                    Logger2.error("EvvivoAdImpl", errorMessage);
                } else {
                    StringBuilder debugInfo = new StringBuilder();
                    debugInfo.append("ticket = ");
                    ReportInfo report = adInfo.getReport();
                    debugInfo.append(report != null ? report.getTicket() : null);
                    Logger2.debug("EvvivoAdImpl", debugInfo.toString());

                    // An entry with no report or no ticket is converted but never stored, and it
                    // still counts toward the ret 0 outcome.
                    ReportInfo reportInfo = adInfo.getReport();
                    if (reportInfo != null) {
                        String ticket = reportInfo.getTicket();
                        if (ticket != null) {
                            Map<String, TMENativeAdAsset> adAssetMap = this.manager.getAdAssetMap();
                            TmeAdsCore core = TmeAdsCore.INSTANCE;
                            String versionTag = TmeAdsCore.INSTANCE.getSdkVersionTag();
                            // Every restored asset gets an identical entry whose only varying part
                            // is the SDK version tag read at this moment.
                            AdNetworkEntry entry = new AdNetworkEntry("MAD", versionTag, "", true, 0,  0);
                            Params adParams = new Params();
                            NativeAdAsset nativeAdAsset = new NativeAdAsset(adAsset, entry, adParams);
                            // put replaces any asset already stored under the same ticket, so with
                            // duplicate tickets the last entry in the array wins.
                            adAssetMap.put(ticket, new NativeAdAssetWrapper(nativeAdAsset));
                        }
                    }
                }
            }
            // Success is reported even if every entry was skipped; for example, three entries with
            // one null string store two assets and still resolve ret 0.
            if (this.promise != null) {
                HippyMap result = new HippyMap();
                result.pushInt("ret", 0);
                Unit unit = Unit.INSTANCE;
                this.promise.resolve(result);
            }

        }  catch (Throwable throwable) {
            Logger2.errorWithThrowable("EvvivoAdImpl", "restoreAds", throwable);
            if (this.promise != null) {
                HippyMap result = new HippyMap();
                result.pushInt("ret", -1);
                Unit unit = Unit.INSTANCE;
                this.promise.resolve(result);
            }
        }
    }
}
