// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) QuickJS value: a value
// a script passed, object or not.
package com.tencent.vectorlayout.quickjs;

public class JSValue {
    private final Object value;

    public JSValue(Object value) {
        this.value = value;
    }

    public boolean isObject() {
        return value != null;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
