/*
 * Defines the names of global events sent to the script side and fires them on the instance
 * returned by MediatorDocker.
 */
package cn.zenrevik.mod.weex.mediator;

import com.taobao.weex.WXSDKInstance;

import java.util.Map;

/**
 * cn.zenrevik.mod.weex.mediator.GlobalEventManager
 */
public class GlobalEventManager {

    /**
     * Listeners on the script side must use these string values, not the constant names.
     */
    public static final String EVENT_PAGE_NAME = "nativePageName";
    public static final String EVENT_FORE_GROUND = "appActive";
    public static final String EVENT_BACK_GROUND = "appDeactive";
    //前端刷新页面
    public static final String EVENT_TASK_UPDATE = "taskUpdate";
    public static final String EVENT_TASK_TIME_CHANGE = "totalPlayTime";
    public static final String EVENT_TASK_MINI_GAME_TIME_CHANGE = "totalPlayMiniGameTime";
    public static final String EVENT_TASK_WATCH_KS_VIDEO_TIME_CHANGE = "totalWatchVideoTime";
    public static final String EVENT_LOGIN = "loginSuccess";
    public static final String EVENT_LOGIN_OUT = "logOut";


    /**
     * Does nothing when no instance is returned, so an event fired then is dropped rather than
     * queued.
     */
    public static void doMediatorGlobalEvent(String action, Map msgData) {
        WXSDKInstance instance = MediatorDocker.getInstance().getWxInstance();
        if (instance != null) {
            instance.fireGlobalEventCallback(action, msgData);
        }
    }
}
