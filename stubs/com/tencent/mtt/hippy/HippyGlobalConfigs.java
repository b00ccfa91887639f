// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy;

import com.tencent.mtt.hippy.adapter.exception.HippyExceptionHandlerAdapter;
import com.tencent.mtt.hippy.adapter.http.HippyHttpAdapter;
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader;
import com.tencent.mtt.hippy.adapter.monitor.HippyEngineMonitorAdapter;

/** The adapters an engine was made with. */
public class HippyGlobalConfigs {
    private final HippyEngine.EngineInitParams params;

    public HippyGlobalConfigs(HippyEngine.EngineInitParams params) {
        this.params = params;
    }

    public HippyExceptionHandlerAdapter getExceptionHandler() {
        return params.exceptionHandler;
    }

    public HippyImageLoader getImageLoaderAdapter() {
        return params.imageLoader;
    }

    public HippyEngineMonitorAdapter getEngineMonitorAdapter() {
        return params.engineMonitor;
    }

    public HippyHttpAdapter getHttpAdapter() {
        return params.httpAdapter;
    }
}
