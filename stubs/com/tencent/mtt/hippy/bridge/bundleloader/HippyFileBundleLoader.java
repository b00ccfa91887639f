// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.bridge.bundleloader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Loads a bundle from a file on the device. */
public class HippyFileBundleLoader implements HippyBundleLoader {
    private final String filePath;
    private final String codeCacheTag;

    public HippyFileBundleLoader(String filePath) {
        this(filePath, false, null);
    }

    public HippyFileBundleLoader(String filePath, boolean canUseCodeCache, String codeCacheTag) {
        this.filePath = filePath;
        this.codeCacheTag = canUseCodeCache ? codeCacheTag : null;
    }

    @Override
    public String getPath() {
        return filePath;
    }

    @Override
    public String load() throws IOException {
        if (filePath == null) {
            throw new IOException("no bundle path");
        }
        return new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
    }

    @Override
    public String getCodeCacheTag() {
        return codeCacheTag;
    }
}
