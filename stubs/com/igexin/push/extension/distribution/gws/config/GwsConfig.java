// Stand-in for the Getui push SDK's GWS extension (com.igexin.push.extension.distribution.gws):
// written from this project's callers; not the vendor's code.
package com.igexin.push.extension.distribution.gws.config;

/** The GWS extension's intervals and switches; the server config would change them. */
public final class GwsConfig {

    public static long retryIntervalSec = 60L * 60L;
    public static long heartbeatIntervalSec = 60L * 60L;
    public static long reportIntervalSec = 6L * 60L * 60L;
    public static long dailyLimitSec = 24L * 60L * 60L;
    public static boolean enableReport = false;

    private GwsConfig() {
    }
}
