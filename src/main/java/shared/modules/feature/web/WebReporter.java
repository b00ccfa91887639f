package shared.modules.feature.web;

import cn.zenrevik.ui.utils.KwJavaScriptInterfaceEx;
import lib.app.base.stat.report.StatReporter;

/** The web pages' statistics: a page closed (how: 1 back key, 2 close button, 3 left), with its address and source. */
public final class WebReporter {
    private WebReporter() {
    }

    public static void reportClose(KwJavaScriptInterfaceEx page, String url, int how) {
        StatReporter.report("WEB_CLOSE", how, page == null ? "" : page.getPsrc(), 0, url, "");
    }
}
