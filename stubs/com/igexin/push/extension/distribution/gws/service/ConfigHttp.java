// Stand-in for the Getui push SDK's GWS extension (com.igexin.push.extension.distribution.gws):
// written from this project's callers; not the vendor's code.
package com.igexin.push.extension.distribution.gws.service;

import com.igexin.push.extension.distribution.gws.config.GWSRuntimeInfo;

/**
 * Fetches the GWS config from the Getui server. There is no server here: a fetch only records
 * its time, and GwsConfig keeps its values.
 */
public final class ConfigHttp {

    private static final ConfigHttp INSTANCE = new ConfigHttp();

    private ConfigHttp() {
    }

    public static ConfigHttp getInstance() {
        return INSTANCE;
    }

    public void fetchConfig() {
        GWSRuntimeInfo.lastGuardConfigTime = System.currentTimeMillis();
    }
}
