// Stand-in for the AMS fusion splash SDK's order (com.tencent.ams.fusion.service.splash.model.SplashOrder):
// written from this project's callers; not the vendor's code.
package com.tencent.ams.fusion.service.splash.model;

/** A selected splash order: its ad id (cl) and trace id. No fusion service runs here, so none is made. */
public class SplashOrder {
    private String cl;
    private String traceId;

    public String getCl() {
        return cl;
    }

    public String getTraceId() {
        return traceId;
    }
}
