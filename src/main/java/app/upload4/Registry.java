/*
 * Holds process-wide static references to the config provider, a fallback provider and the upload
 * logger. Each is null until it is assigned, except defaultProvider, which is created when the
 * class loads.
 */
package app.upload4;

import api.ConfigProvider;
import api.FallbackProvider;
import uploadlog.UploadLogPrinter;
import impl.DefaultFallbackProvider;

/**
 * Registry，管理常用依赖项
 *
 */
public final class Registry {

    public static ConfigProvider provider = null;
    public static final FallbackProvider defaultProvider = new DefaultFallbackProvider();

    public static final ConfigProvider getProvider() {
        return provider;
    }

    public static final UploadLogPrinter getLogger() {
        return logger;
    }

    public static final void setLogger(UploadLogPrinter logger1) {
        logger = logger1;
    }

    public static UploadLogPrinter logger = null;
}
