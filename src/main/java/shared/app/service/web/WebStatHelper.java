package shared.app.service.web;

import cn.zenrevik.tingshuweb.web.TsJavaScriptInterfaceEx;

import lib.app.base.stat.report.StatReporter;

/** The Ts web pages' statistics: a page closed (how: 1 back key, 2 close button, 3 left), with its address and source. */
public final class WebStatHelper {
    private WebStatHelper() {
    }

    public static void report(TsJavaScriptInterfaceEx page, String url, int how) {
        StatReporter.report("WEB_CLOSE", how, page == null ? "" : page.getSourceName(), 0, url, "");
    }
}
