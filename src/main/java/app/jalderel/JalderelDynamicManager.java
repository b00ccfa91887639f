/*
 * Initializes the Jalderel resource loader once, and again whenever the requested provider flag
 * differs from the stored one. init records the flag and clears the init state on a change. Then
 * useLocalProvider installs FallbackConfig with a new FallbackConfigProvider into JalderelLoader,
 * and init marks itself done. Both flag values install the same resources; the flag only decides
 * whether a repeat call counts as a change. getProvider reads the loader's current provider and
 * falls back to FallbackConfig if that read throws.
 */
package app.jalderel;

import java.util.concurrent.atomic.AtomicBoolean;

import app.adapter.LogAdapter;
import app.brilarex.JalderelLoader;
import app.norroria.JalderelPageLoader;

import org.jetbrains.annotations.NotNull;

public final class JalderelDynamicManager {
    @NotNull
    public static final JalderelDynamicManager INSTANCE = new JalderelDynamicManager();

    @NotNull
    public static final AtomicBoolean isInit = new AtomicBoolean(false);
    @NotNull
    public static AtomicBoolean usingLocalProvider = new AtomicBoolean(false);

    public final void init(final boolean localProvider) {
        // Compares against the stored flag before it is overwritten below; since false is stored
        // at first, a first init(false) is unchanged and a first init(true) is changed.
        final boolean changed = usingLocalProvider.get() != localProvider;
        if (!isInit.get() || changed) {
            LogAdapter.INSTANCE.i("JalderelDynamicManager", "init " + Thread.currentThread().getName() + ", isInit = " + isInit.get() + ", usingLocalProvider = " + localProvider + ", changed = " + changed);
            usingLocalProvider.set(localProvider);
            if (changed) {
                reset();
            }
            useLocalProvider();
            isInit.set(true);
            return;
        }
        LogAdapter.INSTANCE.i("JalderelDynamicManager", "init: already init, " + Thread.currentThread().getName() + ", usingLocalProvider = " + localProvider + ", changed = " + changed);
    }

    // Bit 0 of the mask means the argument was omitted and defaults to false.
    public static void initDefault(JalderelDynamicManager jalderelDynamicManager, boolean localProvider, int mask, Object marker) {
        if ((mask & 1) != 0) {
            localProvider = false;
        }
        jalderelDynamicManager.init(localProvider);
    }

    public final void reset() {
        LogAdapter.INSTANCE.i("JalderelDynamicManager", "reset");
        isInit.set(false);
    }

    public final void useLocalProvider() {
        LogAdapter.INSTANCE.i("JalderelDynamicManager", "useLocalProvider");
        // When reached from init, isInit is already false (never set, or cleared by reset), so
        // cancel runs only when this method is called directly after init has finished.
        if (isInit.get()) {
            getProvider().cancel();
        }
        JalderelLoader.INSTANCE.initWithCustomRes(FallbackConfig.INSTANCE, new FallbackConfigProvider());
    }

    @NotNull
    public final JalderelPageLoader getProvider() {
        Object pageLoader;
        try {
            pageLoader = JalderelLoader.INSTANCE.getResProvider();
        } catch (Throwable th) {
            pageLoader = FallbackConfig.INSTANCE;
        }
        return (JalderelPageLoader) pageLoader;
    }
}
