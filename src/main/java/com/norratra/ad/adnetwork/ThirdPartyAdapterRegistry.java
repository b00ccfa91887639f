/*
 * Holds a fixed, read-only map from a third-party channel key to the fully qualified name of its
 * adapter class.
 */
package com.norratra.ad.adnetwork;

import java.util.Map;

import kotlin.TuplesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.MapsKt;

/**
 * 把第三方渠道的适配器的实现类，都写到这里
 */
public final class ThirdPartyAdapterRegistry {

    public static final ThirdPartyAdapterRegistry INSTANCE = new ThirdPartyAdapterRegistry();

    /**
     * Values are class names held as strings rather than class references, for example PANGLE maps
     * to PangleHandler.
     */
    @NotNull
    public static final Map<String, String> adapterClassNames = MapsKt.mapOf(TuplesKt.to("PANGLE", "com.norratra.ad.adapter.pangle.PangleHandler"));

}
