// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) native function that
// a script calls, without a result.
package com.tencent.vectorlayout.scripting;

public interface JavaVoidCallback {
    void invoke(ScriptValue receiver, ScriptValue args);
}
