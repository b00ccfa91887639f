package app.core.mod.pay;

import app.core.base.log.Logger;
import cn.zenrevik.ui.utils.KwJavaScriptInterfaceEx;

/** The pay page's statistics line: how the page was left (1 by its back button, 3 closed), its address and pay kind. */
public final class PayReporter {
    private PayReporter() {
    }

    public static void report(KwJavaScriptInterfaceEx jsInterface, String url, int type) {
        String payType = jsInterface == null ? "" : jsInterface.payTypeName;
        Logger.sendLog("PAY_PAGE", "TYPE:" + type + "|PAYTYPE:" + payType + "|URL:" + url, 0);
    }
}
