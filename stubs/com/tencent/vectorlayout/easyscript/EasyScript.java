// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) script value helpers.
package com.tencent.vectorlayout.easyscript;

import com.tencent.vectorlayout.scripting.ScriptValue;

public class EasyScript {
    public static String convert2String(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    public static boolean isObject(Object value) {
        return value instanceof ScriptValue && !((ScriptValue) value).isReleased();
    }
}
