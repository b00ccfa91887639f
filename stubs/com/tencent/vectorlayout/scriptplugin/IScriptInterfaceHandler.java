// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) script module: registers
// its native functions on the module object that scripts see.
package com.tencent.vectorlayout.scriptplugin;

import com.tencent.vectorlayout.scripting.ScriptValue;

public interface IScriptInterfaceHandler {
    void registerApi(ScriptValue module);
}
