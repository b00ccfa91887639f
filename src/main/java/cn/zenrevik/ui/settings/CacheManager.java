package cn.zenrevik.ui.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.zenrevik.player.App;
import cn.zenrevik.tingshuweb.ui.fragment.TsSettingFrg;

import java.io.File;

/**
 * Clears the app's cache folders (internal and external) on a worker thread; the callback hears
 * each file's name as it goes and the end, on the main thread.
 */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private CacheManager() {
    }

    public void clearCache(final TsSettingFrg.CacheCleanCallback callback) {
        final Context context = App.getInstance();
        new Thread(new Runnable() {
            @Override
            public void run() {
                clear(context.getCacheDir(), callback);
                clear(context.getExternalCacheDir(), callback);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCleanFinish();
                    }
                });
            }
        }, "CacheManager").start();
    }

    /** Deletes what dir holds, leaving dir itself. */
    private void clear(File dir, final TsSettingFrg.CacheCleanCallback callback) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (final File file : files) {
            clear(file, callback);
            file.delete();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCleanProgress(file.getName());
                }
            });
        }
    }
}
