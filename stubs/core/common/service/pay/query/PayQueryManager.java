// Stand-in for the pay service's order query (core.common.service.pay.query.PayQueryManager, see
// modules.app.mod.pay.manager.PayManager); written from this project's callers. No order is ever
// paid here, so a query finds nothing paid and calls back no page.
package core.common.service.pay.query;

import com.tencent.component.utils.LogUtil;

public final class PayQueryManager {
    private static final PayQueryManager INSTANCE = new PayQueryManager();

    private PayQueryManager() {
    }

    public static PayQueryManager getInstance() {
        return INSTANCE;
    }

    public void query(String orderInfo, String callback) {
        LogUtil.i("PayQueryManager", "order " + orderInfo + ": unpaid");
    }
}
