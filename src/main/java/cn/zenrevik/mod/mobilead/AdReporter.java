package cn.zenrevik.mod.mobilead;

import lib.app.base.stat.report.StatReporter;

/** The statistics of the ad slots: an event of the type for the slot's key, at a position of it. */
public final class AdReporter {

    private AdReporter() {
    }

    public static void report(String key, int type) {
        report(key, type, 0);
    }

    public static void report(String key, int type, int position) {
        StatReporter.report(new StatReporter.ReportBuilder("AD").putParam("KEY", key)
                .putParam("TYPE", String.valueOf(type)).putParam("POS", String.valueOf(position)));
    }
}
