// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) script module factory:
// the module that scripts import under a name (null when there is none).
package com.tencent.vectorlayout.script;

import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler;

public interface IScriptModuleFactory {
    IScriptInterfaceHandler createModule(String moduleName);
}
