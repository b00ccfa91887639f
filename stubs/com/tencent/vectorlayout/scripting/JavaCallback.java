// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) native function that
// a script calls, with a result.
package com.tencent.vectorlayout.scripting;

public interface JavaCallback {
    Object invoke(ScriptValue receiver, ScriptValue args);
}
