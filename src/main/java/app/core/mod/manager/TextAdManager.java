package app.core.mod.manager;

import lib.app.base.stat.report.StatReporter;

/**
 * The text ads of the pages (slots named "text_ad_..."): their shows and clicks go to the
 * statistics. The ad server that fills the slots is not in the program, so a load fills none.
 */
public class TextAdManager {

    TextAdManager() {
    }

    public void reportShow(String key) {
        StatReporter.report(key, "show");
    }

    public void reportClick(String key) {
        StatReporter.report(key, "click");
    }

    /** Asks for the slot's ad; there is no ad server, so the slot stays empty. */
    public void load(String key) {
    }
}
