/*
 * Base for the app's Weex modules, providing source-path tracking and a callback registry keyed by
 * action name. Both the pSrc string and the owning fragment are read from the instance's
 * user-track params. Native code fires callbacks registered through addNativeCallBack by calling
 * fireNativeCallBack.
 */
package cn.zenrevik.mod.weex.moudle;

import android.text.TextUtils;

import cn.zenrevik.ui.weex.fragment.WxLoadFragment;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.taobao.weex.common.WXModule;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * cn.zenrevik.mod.weex.moudle.KwBaseModule
 */
public class KwBaseModule extends WXModule {


    /**
     * Appends psrc to the instance's source path with an arrow, so "home" and "list" give
     * "home->list". An empty side is left out, and null with no source path yields an empty
     * string.
     */
    protected String addPSrc(String psrc) {
        String src = getPSrc();
        if (TextUtils.isEmpty(src)) {
            return psrc == null ? "" : psrc;
        } else {
            if (!TextUtils.isEmpty(psrc)) {
                return src + "->" + psrc;
            } else {
                return src;
            }
        }
    }

    /**
     * Returns an empty string when there is no instance, no params, or no string under pSrc.
     */
    protected String getPSrc() {

        if (mWXSDKInstance != null && mWXSDKInstance.getUserTrackParams() != null) {
            Object temp = mWXSDKInstance.getUserTrackParams().get("pSrc");
            if (temp instanceof String) {
                return (String) temp;
            }
        }
        return "";
    }

    /**
     * Removes earlier listeners for the action first, so only the latest callback id stays
     * registered.
     */
    public void addNativeCallBack(String action, String callbackId) {
        removeAllEventListeners(action);
        addEventListener(action, callbackId, null);
    }

    /**
     * Builds source info from lcn, libPath and lcnIndex, where lcnIndex defaults to -1. Returns
     * null if initInfo is not valid JSON.
     */
    public PsrcInfo createPsrcInfo(String initInfo) {

        try {
            JSONObject jsonObject = new JSONObject(initInfo);
            String jumpPath = jsonObject.optString("lcn");
            String libPath = jsonObject.optString("libPath");
            int index = jsonObject.optInt("lcnIndex", -1);
            return PsrcUtils.create(libPath, jumpPath, index);
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Fires only if this module has a listener for the action. deleteOneTime drops all of that
     * action's listeners after the call. mWXSDKInstance must not be null here.
     */
    public void fireNativeCallBack(String action, Object msgData, boolean deleteOneTime) {
        if (mWXSDKInstance.checkModuleEventRegistered(action, this)) {
            callJsBack(action, msgData);
            if (deleteOneTime) {
                removeAllEventListeners(action);
            }
        }
    }

    protected void callJsBack(String action, Object msgData) {
        List<String> list = getEventCallbacks(action);
        if (list != null) {
            for (String item : list) {
                SimpleJSCallback callback = new SimpleJSCallback(mWXSDKInstance.getInstanceId(), item);
                // Callbacks registered with the once flag are invoked and released. All others
                // stay alive for later calls.
                if (isOnce(item)) {
                    callback.invoke(msgData);
                } else {
                    callback.invokeAndKeepAlive(msgData);
                }
            }
        }
    }

    /**
     * Returns null unless the params hold a WxLoadFragment under the key WxFragment.
     */
    protected WxLoadFragment getCurrentWxFragment() {
        if (mWXSDKInstance != null && mWXSDKInstance.getUserTrackParams() != null) {
            Object tmpObject = mWXSDKInstance.getUserTrackParams().get("WxFragment");
            if (tmpObject instanceof WxLoadFragment) {
                return (WxLoadFragment) tmpObject;
            }
        }
        return null;
    }
}
