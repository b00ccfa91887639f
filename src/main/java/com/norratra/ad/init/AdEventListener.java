package com.norratra.ad.init;

import org.json.JSONObject;

/**
 * 广告事件监听器
 */
public interface AdEventListener {

    /**
     * sdk内部事件回调
     *
     * @param eventName 事件名称
     * @param params    事件参数
     */
    void onEvent(String eventName, JSONObject params);

    /**
     * 降级回调
     *  @param downgrade 是否降级
     * @param reason   原因
     */
    void onDowngrade(boolean downgrade, int reason);
}
