package app.aldazo;

import com.tencent.mtt.hippy.HippyAPIProvider;

import java.util.List;

import webbridge.WebBridgeController;

/**
 * What the evvivo pages ask of the app they run in: the app's modules and views for the engine,
 * the web bridge to join, the tabs shown, the start time, the pages already opened and the
 * switches. EvvivoEnvProxy forwards to the one the app sets (WebBridgeProvider).
 */
public interface EvvivoEnv {
    List<HippyAPIProvider> getApiProviders();

    void injectBridge(WebBridgeController bridge);

    int getHomeTabType();

    int getRootTabType();

    long getAppStartTime();

    String getDeviceModel();

    void addProjectName(String projectName);

    boolean containsProjectName(String projectName);

    boolean isPreloadEngineEnabled();

    boolean canHandleCommand(String cmd);
}
