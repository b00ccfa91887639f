// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) injector: the host's
// media, report, library-loading, log, script-module and font implementations.
package com.tencent.vectorlayout.vninjector;

import com.tencent.vectorlayout.core.config.VLMediaConfig;
import com.tencent.vectorlayout.script.IScriptModuleFactory;
import com.tencent.vectorlayout.vlcomponent.utils.IFontInjector;
import com.tencent.vectorlayout.vnutil.report.IVLReporter;
import com.tencent.vectorlayout.vnutil.soload.ISoLoader;
import com.tencent.vectorlayout.vnutil.tool.VLLogger;

public interface IVLInjector {
    VLMediaConfig createMediaConfig();

    IVLReporter createVLReporter();

    ISoLoader createSoLoader();

    VLLogger.IVLLog createLogInstance();

    IScriptModuleFactory createScriptModuleFactory();

    IFontInjector createFontInjector();
}
