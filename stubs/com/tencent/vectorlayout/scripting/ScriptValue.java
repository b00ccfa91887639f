// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) script value: an
// argument list (read by index), an object that native functions are registered on (kept by name)
// and, when it wraps a native callback, a callable function. No script engine runs here.
package com.tencent.vectorlayout.scripting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScriptValue {
    private final ScriptContext context;
    private final List<Object> values;
    private final Map<String, Object> functions = new HashMap<>();
    private final Object function;
    private boolean released;

    public ScriptValue(ScriptContext context, Object... values) {
        this(context, null, Arrays.asList(values));
    }

    private ScriptValue(ScriptContext context, Object function, List<Object> values) {
        this.context = context;
        this.function = function;
        this.values = new ArrayList<>(values);
    }

    /** A function value that calls the given JavaCallback or JavaVoidCallback. */
    public static ScriptValue ofFunction(ScriptContext context, Object callback) {
        return new ScriptValue(context, callback, new ArrayList<>());
    }

    public ScriptContext getContext() {
        return context;
    }

    public void registerFunction(String name, JavaCallback callback) {
        functions.put(name, callback);
    }

    public void registerFunction(String name, JavaVoidCallback callback) {
        functions.put(name, callback);
    }

    public int length() {
        return values.size();
    }

    public Object get(int index) {
        return index >= 0 && index < values.size() ? values.get(index) : null;
    }

    public String getString(int index) {
        Object value = get(index);
        return value == null ? null : String.valueOf(value);
    }

    public int getInteger(int index) {
        Object value = get(index);
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
    }

    public boolean getBoolean(int index) {
        Object value = get(index);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    public ScriptValue getScriptValue(int index) {
        Object value = get(index);
        if (value instanceof ScriptValue) {
            return (ScriptValue) value;
        }
        if (value instanceof JavaCallback || value instanceof JavaVoidCallback) {
            return ofFunction(context, value);
        }
        return new ScriptValue(context, value);
    }

    public boolean isFunction() {
        return function != null;
    }

    /** Calls the native callback this value wraps with the given arguments. */
    public void callVoid(ScriptValue receiver, Object... args) {
        ScriptValue argList = new ScriptValue(context, args);
        if (function instanceof JavaVoidCallback) {
            ((JavaVoidCallback) function).invoke(receiver, argList);
        } else if (function instanceof JavaCallback) {
            ((JavaCallback) function).invoke(receiver, argList);
        }
    }

    /** Calls the function registered on this object under the name. */
    public void executeVoidFunction(String name, Object... args) {
        Object callback = functions.get(name);
        ofFunction(context, callback).callVoid(this, args);
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
        functions.clear();
    }
}
