// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.bridge.bundleloader;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Loads a bundle from the app's assets. */
public class HippyAssetBundleLoader implements HippyBundleLoader {
    private final Context context;
    private final String assetPath;
    private final String codeCacheTag;

    public HippyAssetBundleLoader(Context context, String assetPath) {
        this(context, assetPath, false, null);
    }

    public HippyAssetBundleLoader(Context context, String assetPath, boolean canUseCodeCache, String codeCacheTag) {
        this.context = context;
        this.assetPath = assetPath;
        this.codeCacheTag = canUseCodeCache ? codeCacheTag : null;
    }

    @Override
    public String getPath() {
        return assetPath;
    }

    @Override
    public String load() throws IOException {
        if (context == null || assetPath == null) {
            throw new IOException("no asset bundle");
        }
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public String getCodeCacheTag() {
        return codeCacheTag;
    }
}
