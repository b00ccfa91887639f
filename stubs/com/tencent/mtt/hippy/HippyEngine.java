// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy;

import android.content.Context;

import com.tencent.mtt.hippy.adapter.exception.DefaultExceptionHandler;
import com.tencent.mtt.hippy.adapter.exception.HippyExceptionHandlerAdapter;
import com.tencent.mtt.hippy.adapter.http.HippyHttpAdapter;
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader;
import com.tencent.mtt.hippy.adapter.monitor.HippyEngineMonitorAdapter;
import com.tencent.mtt.hippy.adapter.monitor.HippyEngineMonitorEvent;
import com.tencent.mtt.hippy.bridge.HippyBridgeManager;
import com.tencent.mtt.hippy.bridge.bundleloader.HippyAssetBundleLoader;
import com.tencent.mtt.hippy.bridge.bundleloader.HippyBundleLoader;
import com.tencent.mtt.hippy.bridge.bundleloader.HippyFileBundleLoader;
import com.tencent.mtt.hippy.common.HippyJsException;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.HippyModuleManager;
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;

import java.lang.reflect.Proxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A page engine. The stand-in runs no script: it reads each bundle the page names (file or asset)
 * and makes the page's root view when the bundle reads, reporting an error when it does not.
 * Events sent to a page are kept, newest last, per page name.
 */
public class HippyEngine {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    private final EngineInitParams initParams;
    private final Map<Integer, HippyRootView> instances = new ConcurrentHashMap<>();
    private final Set<String> preloaded = Collections.synchronizedSet(new HashSet<>());
    private final List<String> sentEvents = Collections.synchronizedList(new ArrayList<>());
    private final EngineContext engineContext = new EngineContext();
    private ModuleListener mModuleListener;
    private EngineState state = EngineState.UNINIT;
    /** The component of the page loaded last. */
    private volatile String componentName;
    private boolean paused;

    protected HippyEngine(EngineInitParams params) {
        this.initParams = params;
    }

    public static HippyEngine create(EngineInitParams params) {
        if (params == null || params.context == null) {
            throw new IllegalArgumentException("engine init params must hold a context");
        }
        if (params.exceptionHandler == null) {
            params.exceptionHandler = new DefaultExceptionHandler();
        }
        return new HippyEngine(params);
    }

    /**
     * The listener hears of success before this returns and no script bridge is started, unlike
     * Hippy, which starts its bridge on a thread of its own and answers later.
     */
    public void initEngine(EngineListener listener) {
        if (state == EngineState.DESTROYED) {
            listener.onInitialized(EngineInitStatus.STATUS_WRONG_STATE, "engine destroyed");
            return;
        }
        if (initParams.engineMonitor != null) {
            initParams.engineMonitor.reportEngineLoadStart();
        }
        state = EngineState.INITED;
        if (initParams.engineMonitor != null) {
            initParams.engineMonitor.reportEngineLoadResult(0, EngineInitStatus.STATUS_OK.value(), new ArrayList<>(), null);
        }
        listener.onInitialized(EngineInitStatus.STATUS_OK, "");
    }

    public int getId() {
        return id;
    }

    public int getGroupId() {
        return initParams.groupId;
    }

    public boolean isDebugMode() {
        return initParams.debugMode;
    }

    /** Dev mode: a debug engine (or one configured as Dev) fed by a local dev server. */
    public boolean isDevMode() {
        return (initParams.debugMode || initParams.debugConfig == DebugMode.Dev) && initParams.debugServerHost != null;
    }

    public HippyEngineContext getEngineContext() {
        return engineContext;
    }

    /** Reads a bundle ahead of its page; a later loadModule of the same bundle is a repeat load. */
    public void preloadModule(HippyBundleLoader loader) {
        try {
            loader.load();
            preloaded.add(loader.getPath());
        } catch (IOException e) {
            initParams.exceptionHandler.handleNativeException(e, true);
        }
    }

    public HippyRootView loadModule(ModuleLoadParams params, ModuleListener listener) {
        mModuleListener = listener;
        if (params != null) {
            componentName = params.componentName;
        }
        if (state != EngineState.INITED) {
            notifyLoad(listener, ModuleLoadStatus.STATUS_ENGINE_UNINIT, "engine not ready", null);
            return null;
        }
        // A missing context gives a WRONG_STATE result through the listener here, unlike Hippy,
        // which throws.
        if (params == null || params.context == null) {
            notifyLoad(listener, ModuleLoadStatus.STATUS_WRONG_STATE, "load params must hold a context", null);
            return null;
        }
        HippyBundleLoader loader;
        if (params.jsAssetsPath != null) {
            loader = new HippyAssetBundleLoader(params.context, params.jsAssetsPath, true, params.codeCacheTag);
        } else if (params.jsFilePath != null) {
            loader = new HippyFileBundleLoader(params.jsFilePath, true, params.codeCacheTag);
        } else {
            notifyLoad(listener, ModuleLoadStatus.STATUS_VARIANT_ERROR, "no bundle path", null);
            return null;
        }
        HippyRootView rootView = new HippyRootView(params, NEXT_ID.getAndIncrement());
        runBundle(rootView, loader, listener);
        return rootView;
    }

    private void runBundle(HippyRootView rootView, HippyBundleLoader loader, ModuleListener listener) {
        boolean repeat = preloaded.remove(loader.getPath());
        try {
            loader.load();
        } catch (IOException e) {
            notifyLoad(listener, ModuleLoadStatus.STATUS_VARIANT_ERROR, "load bundle failed: " + e.getMessage(), null);
            return;
        }
        instances.put(rootView.getId(), rootView);
        List<HippyEngineMonitorEvent> events = new ArrayList<>();
        long now = System.currentTimeMillis();
        events.add(new HippyEngineMonitorEvent("loadBundle", now, now));
        if (initParams.engineMonitor != null) {
            initParams.engineMonitor.reportModuleLoadComplete(rootView, ModuleLoadStatus.STATUS_OK.value(), events);
        }
        notifyLoad(listener, repeat ? ModuleLoadStatus.STATUS_REPEAT_LOAD : ModuleLoadStatus.STATUS_OK, "", rootView);
        rootView.notifyLoadComplete(0, events);
    }

    private static void notifyLoad(ModuleListener listener, ModuleLoadStatus status, String msg, HippyRootView view) {
        if (listener != null) {
            listener.onLoadCompleted(status, msg, view);
        }
    }

    /**
     * Only forgets the page here, unlike Hippy, which also destroys the page's instance in the
     * script and removes its views.
     */
    public void destroyModule(HippyRootView rootView) {
        if (rootView != null) {
            instances.remove(rootView.getId());
        }
    }

    public void destroyEngine() {
        instances.clear();
        state = EngineState.DESTROYED;
        if (initParams.httpAdapter != null) {
            initParams.httpAdapter.destroyIfNeed();
        }
        if (initParams.imageLoader != null) {
            initParams.imageLoader.destroyIfNeed();
        }
    }

    public void onEngineResume() {
        paused = false;
    }

    public void onEnginePause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    /** No page script handles back here: the default back handling runs. */
    public boolean onBackPressed(BackPressHandler handler) {
        return false;
    }

    /**
     * The params are dropped and only the name is kept, unlike Hippy, which hands the event and
     * its params to the page script.
     */
    public void sendEvent(String event, Object params) {
        if (state == EngineState.INITED) {
            sentEvents.add(event);
        }
    }

    /** Names of the events sent to this engine's pages, oldest first. */
    public List<String> getSentEvents() {
        return new ArrayList<>(sentEvents);
    }

    private class EngineContext implements HippyEngineContext, HippyBridgeManager, HippyModuleManager {
        private final HippyGlobalConfigs globalConfigs = new HippyGlobalConfigs(initParams);
        private String debugUrl;

        @Override
        public int getEngineId() {
            return id;
        }

        @Override
        public String getComponentName() {
            return componentName;
        }

        @Override
        public HippyGlobalConfigs getGlobalConfigs() {
            return globalConfigs;
        }

        @Override
        public HippyBridgeManager getBridgeManager() {
            return this;
        }

        @Override
        public HippyModuleManager getModuleManager() {
            return this;
        }

        /** A script module whose calls (e.g. receiveNativeEvent(name, params)) are sent as events by their first argument's name. */
        @Override
        public <T extends HippyJavaScriptModule> T getJavaScriptModule(Class<T> moduleClass) {
            Object module = Proxy.newProxyInstance(moduleClass.getClassLoader(), new Class<?>[]{moduleClass},
                    (proxy, method, args) -> {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.getName().equals("equals") ? proxy == args[0]
                                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                    : moduleClass.getName();
                        }
                        // A call whose first argument is not a string is dropped here, unlike
                        // Hippy, which forwards every call to the script module by its method
                        // name.
                        if (args != null && args.length > 0 && args[0] instanceof String) {
                            sendEvent((String) args[0], args.length > 1 ? args[1] : null);
                        }
                        return null;
                    });
            return moduleClass.cast(module);
        }

        @Override
        public HippyRootView getInstance(int instanceId) {
            return instances.get(instanceId);
        }

        @Override
        public void i(int instanceId, HippyBundleLoader loader, ModuleListener listener, HippyRootView rootView) {
            if (rootView == null || !instances.containsKey(instanceId)) {
                notifyLoad(listener, ModuleLoadStatus.STATUS_WRONG_STATE, "no page " + instanceId, null);
                return;
            }
            try {
                loader.load();
                notifyLoad(listener, ModuleLoadStatus.STATUS_OK, "", rootView);
            } catch (IOException e) {
                notifyLoad(listener, ModuleLoadStatus.STATUS_VARIANT_ERROR, "load bundle failed: " + e.getMessage(), rootView);
            }
        }

        @Override
        public void connectDebugUrl(String url) {
            debugUrl = url;
        }
    }

    private enum EngineState { UNINIT, INITED, DESTROYED }

    public static class EngineInitParams {
        public Context context;
        public String coreJSAssetsPath;
        public String codeCacheTag;
        public boolean debugMode;
        public DebugMode debugConfig = DebugMode.None;
        public String debugServerHost;
        public String debugBundleName;
        public int groupId = -1;
        public HippyImageLoader imageLoader;
        public HippyExceptionHandlerAdapter exceptionHandler;
        public HippyEngineMonitorAdapter engineMonitor;
        public HippyHttpAdapter httpAdapter;
        public List<HippyAPIProvider> providers;
    }

    /** How an engine is debugged: not at all, or from a dev server. */
    public enum DebugMode { None, Dev }

    public static class ModuleLoadParams {
        public Context context;
        public String componentName;
        public String jsAssetsPath;
        public String jsFilePath;
        public HippyMap jsParams;
        public String codeCacheTag;
    }

    public enum EngineInitStatus {
        STATUS_OK(0), STATUS_ERR_BRIDGE(-101), STATUS_ERR_DEVSERVER(-102), STATUS_WRONG_STATE(-103);

        private final int value;

        EngineInitStatus(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum ModuleLoadStatus {
        STATUS_OK(0), STATUS_ENGINE_UNINIT(-201), STATUS_VARIANT_ERROR(-203), STATUS_WRONG_STATE(-206), STATUS_REPEAT_LOAD(-207);

        private final int value;

        ModuleLoadStatus(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public interface EngineListener {
        void onInitialized(EngineInitStatus statusCode, String msg);
    }

    public interface ModuleListener {
        void onLoadCompleted(ModuleLoadStatus statusCode, String msg, HippyRootView rootView);

        boolean onJsException(HippyJsException exception);
    }

    public interface BackPressHandler {
        void handleBackPress();
    }
}
