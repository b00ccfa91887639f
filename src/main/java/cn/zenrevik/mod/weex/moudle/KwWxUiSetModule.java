/*
 * Lets Weex JavaScript control the native chrome around a Weex page: title-bar left and right
 * items, the title and its visibility, status-bar font style and fullscreen, and main tab-bar
 * colors. Tab-bar changes are sent as MainTabBarObserver notifications. setLeftItem and
 * setRightItem register "leftClick" and "rightClick" listeners. jsDealLeftClick and
 * jsDealRightClick fire those listeners and return whether one was registered. hasInitTitleColor
 * limits the title-color notification in setNavColorList to the first qualifying call, until
 * onActivityDestroy resets it.
 */
package cn.zenrevik.mod.weex.moudle;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.zenrevik.base.utils.StatusBarUtils;
import cn.zenrevik.core.observers.MainTabBarObserver;
import cn.zenrevik.mod.weex.utils.WxCallBackUtils;
import cn.zenrevik.mod.weex.utils.WxDataUtil;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.ui.weex.fragment.WxLoadFragment;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.ui.home.TabColorManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KwWxUiSetModule extends KwBaseModule {

    /**
     * Selects which title-bar side setIcon updates.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;

    /**
     * Becomes true after the first title-color notification, and is reset when the activity is
     * destroyed.
     */
    boolean hasInitTitleColor = false;

    private void setIcon(String data, String eventId, int position) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String textStr = jsonObject.optString("text");
            String imageStr = jsonObject.optString("image");
            WxLoadFragment wxLoadFragment = getCurrentWxFragment();
            if (wxLoadFragment != null) {
                if (position == LEFT) {
                    // The image URL is passed through the instance's rewriteUri with type "image"
                    // before the fragment gets it. A missing "image" key is parsed as "".
                    wxLoadFragment.setLeftIconInfo(textStr, mWXSDKInstance.rewriteUri(Uri.parse(imageStr), "image").toString());
                    // An empty eventId keeps the previous click listener. Without a current
                    // fragment, neither the icon nor the listener is set.
                    if (!TextUtils.isEmpty(eventId)) {
                        removeAllEventListeners("leftClick");
                        addEventListener("leftClick", eventId, null);
                    }
                } else {
                    wxLoadFragment.setRightIconInfo(textStr, mWXSDKInstance.rewriteUri(Uri.parse(imageStr), "image").toString());
                    if (!TextUtils.isEmpty(eventId)) {
                        removeAllEventListeners("rightClick");
                        addEventListener("rightClick", eventId, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void getNavigationInfo(JSCallback callback) {
        Map<String, Object> state = new HashMap<>();
        // Reports the current font state using the same two strings that setStateBar accepts: dark
        // font is "Default", otherwise "LightContent".
        state.put("statusBarStyle", StatusBarUtils.isDarkFont ? "Default" : "LightContent");
        callback.invoke(WxDataUtil.buildNormalMapBackJsJson(0, "", state));
    }

    /**
     * 左上角点击
     */
    @JSMethod(uiThread = false)
    public boolean jsDealLeftClick() {
        // The listener is not removed, so each click fires it. The method returns false only when
        // JS has not registered "leftClick".
        if (mWXSDKInstance.checkModuleEventRegistered("leftClick", this)) {
            callJsBack("leftClick", null);
            return true;
        }
        return false;
    }

    /**
     * 右上角点击
     */
    @JSMethod(uiThread = false)
    public boolean jsDealRightClick() {
        // Mirrors jsDealLeftClick for the "rightClick" listener.
        if (mWXSDKInstance.checkModuleEventRegistered("rightClick", this)) {
            callJsBack("rightClick", null);
            return true;
        }
        return false;
    }


    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // The reset lets the next activity receive the title-color notification again.
        hasInitTitleColor = false;
    }

    @JSMethod(uiThread = true)
    public void setLeftItem(String json, String eventId) {
        setIcon(json, eventId, LEFT);
    }

    @JSMethod
    public void setNavColor(String json, JSCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            final int itemId = jsonObject.optInt("itemId");
            final int scrollType = jsonObject.optInt("scrollType");
            // scrollType 1 marks the tab with true and sends BLACK. scrollType 2 marks it false
            // and sends WITHE. Any other value, including a missing key (0), does nothing.
            if (scrollType == 1) {
                ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_MAIN_TAB_BAR_OBSERVER, new ObserverManager.ObserverCallback<MainTabBarObserver>() {
                    @Override
                    public void call() {
                        TabColorManager.getInstance().setTabColor(itemId, true);
                        ob.onNavColorChanged(itemId, MainTabBarObserver.TabBarColor.BLACK);
                    }
                });
            } else if (scrollType == 2) {
                ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_MAIN_TAB_BAR_OBSERVER, new ObserverManager.ObserverCallback<MainTabBarObserver>() {
                    @Override
                    public void call() {
                        TabColorManager.getInstance().setTabColor(itemId, false);
                        ob.onNavColorChanged(itemId, MainTabBarObserver.TabBarColor.WITHE);
                    }
                });
            }
        } catch (JSONException e) {
        }
    }

    @JSMethod
    public void setNavColorList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getInt and getJSONObject throw on missing keys, which aborts the whole call.
            final int itemId = jsonObject.getInt("itemId");
            JSONObject colorJsonObj = jsonObject.getJSONObject("colorList");
            Iterator<String> iterator = colorJsonObj.keys();
            // colorList keys must be integer strings, and values must be colors that
            // Color.parseColor accepts, for example {"0":"#FFFFFF"}.
            int curKey = -1;
            while (iterator.hasNext()) {
                String key = iterator.next();
                curKey = Integer.valueOf(key);
                int color = Color.parseColor(colorJsonObj.getString(key));
                TabColorManager.getInstance().setColor(itemId, curKey, color);
            }
            // curKey holds the last key read. The title color is sent only if that key is 0 and no
            // earlier call has sent it. For example, {"0":"#000000"} on the first call notifies
            // once with getColor(itemId).
            if (!this.hasInitTitleColor && curKey == 0) {
                this.hasInitTitleColor = true;
                ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_MAIN_TAB_BAR_OBSERVER, new ObserverManager.ObserverCallback<MainTabBarObserver>() {
                    @Override
                    public void call() {
                        ob.onNavTitleColorChanged(itemId, TabColorManager.getInstance().getColor(itemId));
                    }
                });
            }
        } catch (JSONException e) {
        }
    }

    private void setStateBar(String stateBarStyle) {
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) {
            // Any other value, including "" when the key is missing, leaves the status bar
            // unchanged.
            if ("Default".equalsIgnoreCase(stateBarStyle)) {
                StatusBarUtils.setDarkFont(mainActivity, true);
            }else if ("LightContent".equalsIgnoreCase(stateBarStyle)) {
                StatusBarUtils.setDarkFont(mainActivity, false);
            }
        }
    }

    @JSMethod(uiThread = true)
    public void setNavigationInfo(String json, JSCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            String title = jsonObject.optString("title");
            // navShow defaults to true when the key is absent.
            Boolean navShow =  jsonObject.optBoolean("navShow", true);//是否显示原生标题栏 默认显示
            String statusBarStyle = jsonObject.optString("statusBarStyle");//设置状态栏样式
            setStateBar(statusBarStyle);
            WxLoadFragment wxLoadFragment = getCurrentWxFragment();
            if (wxLoadFragment != null) {
                wxLoadFragment.setTitleBarState(title, navShow);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success is reported even after a parse error.
        WxCallBackUtils.callBackCallSuccessOneTime(callback);
    }

    @JSMethod(uiThread = true)
    public void setRightItem(String json, String eventId) {
        setIcon(json, eventId, RIGHT);
    }

    @JSMethod(uiThread = true)
    public void statusBarHidden(int hidden) {
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity == null) {
            return;
        }
        // 0 leaves fullscreen, and any other value enters it. Without MainActivity nothing
        // changes.
        if (hidden == 0) {
            mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
