// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: values to JSON text (fastjson).
package com.taobao.weex.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

public final class WXJsonUtils {
    private WXJsonUtils() {
    }

    public static String fromObjectToJSONString(Object obj, boolean writeNonStringKeyAsString) {
        return writeNonStringKeyAsString
                ? JSON.toJSONString(obj, SerializerFeature.WriteNonStringKeyAsString)
                : JSON.toJSONString(obj);
    }
}
