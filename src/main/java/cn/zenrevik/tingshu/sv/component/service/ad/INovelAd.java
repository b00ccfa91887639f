/*
 * Ad contract that observes lifecycle events, preloads, binds new ad data next to the possibly
 * null previous data, and reports whether an ad is shown.
 */
package cn.zenrevik.tingshu.sv.component.service.ad;

import novelad.NovelAdData;

import androidx.lifecycle.LifecycleEventObserver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface INovelAd extends LifecycleEventObserver {
    void preloadAd();

    void bindAdData(@Nullable NovelAdData lastAdData, @NotNull NovelAdData adData);

    /** Whether the ad is shown now. */
    boolean isAdAvailable();
}
