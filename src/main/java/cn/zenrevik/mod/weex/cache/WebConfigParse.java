/*
 * Turns a raw reply body into a WxConfigTotalBean, reading jsVersion and path from the data object
 * only when resCode is 0.
 */
package cn.zenrevik.mod.weex.cache;

import cn.zenrevik.mod.weex.bean.WxConfigTotalBean;

import app.core.base.log.Logger;

import lib.json.parser.JsonObjectWrapper;
import lib.json.parser.JsonUtils;

public class WebConfigParse {

    public static final String TAG = "OfflineWxHandler";

    /**
     * Never returns null. On a nonzero code, or on any exception including null bytes, the bean
     * comes back with both fields null.
     */
    public static WxConfigTotalBean parserWx(byte[] datas) {

        WxConfigTotalBean totalBean = new WxConfigTotalBean();
        try {
            // Decodes the bytes with the platform default charset.
            String res = new String(datas);
            JsonObjectWrapper jsonObject = JsonUtils.parseObject(res);
            int code = jsonObject.getIntValue("resCode");
            Logger.debug(TAG, res);
            if (code == 0) {
                JsonObjectWrapper dataObject = jsonObject.getJsonObject("data");
                String jsVersion = dataObject.getString("jsVersion");
                String path = dataObject.getString("path");
                totalBean.setJsVersion(jsVersion);
                totalBean.setPath(path);
            }
        } catch (Exception e) {
            // 解析失败时返回空的配置
        }
        return totalBean;
    }
}
