/*
 * Keeps one read-only table that maps short activity keys to the fully qualified class names of
 * their proxy classes. Callers look up a key such as feedReward to get the proxy class name as a
 * string.
 */
package com.norratra.ad.ams.proxy;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

/**
 * 集中管理代理类
 */
public final class ActivityProxyRegistry {

    /**
     * Filled once in the static block below and never reassigned, so its contents stay fixed.
     */
    @NotNull
    public static final Map<String, String> proxyActivities;
    public static final ActivityProxyRegistry INSTANCE = new ActivityProxyRegistry();

    static {
        // key, class name
        proxyActivities = MapsKt.mapOf(TuplesKt.to("normalReward", "com.norratra.ad.tmead.reward.proxy.TMERewardActivityProxy"),
                TuplesKt.to("vlReward", "com.norratra.ad.tmead.reward.proxy.TMEVLRewardActivityProxy"),
                TuplesKt.to("feedReward", "com.norratra.ad.tmead.reward.feed.TMEFeedRewardActivityProxy"),
                TuplesKt.to("commonH5", "com.norratra.ad.tmead.core.activity.TmeAdCommonWebViewActivityProxy"),
                TuplesKt.to("videoTop", "com.norratra.ad.tmead.nativead.activity.TMEAdVideoTopActivityProxy"));
    }

}
