package com.lordaren.modular.common.base.util;

import app.core.AppContextHolder2;

/** Where the app keeps its own files (configs such as the docker environment file). */
public final class BridgeReport {
    private BridgeReport() {
    }

    public static String getBaseDir() {
        return AppContextHolder2.getContext().getFilesDir().getAbsolutePath();
    }
}
