/*
 * Exposes navigation to scripts: opening web pages, other Weex pages, routes, browsers, dialogs
 * and app schemes, and going back through the fragment stack. Most methods parse a JSON string
 * from the script and ignore malformed input without calling back. The current page's fragment is
 * found through the base module's user-track params.
 */
package cn.zenrevik.mod.weex.moudle;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.mod.weex.moudle.constants.KwWxConstants;
import cn.zenrevik.mod.weex.utils.WxCallBackUtils;
import cn.zenrevik.mod.weex.utils.WxDataUtil;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.utils.router.AdJumper;
import cn.zenrevik.ui.common.KwDialog;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.ui.web.bean.WebFragmentInitParam;
import cn.zenrevik.ui.weex.bean.WxPageInitParaBean;
import cn.zenrevik.ui.weex.fragment.WxLoadFragment;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import lib.app.base.stat.psrc.PsrcInfo;
import core.common.ui.dialog.DialogManager;
import lib.core.ui.page.jump.AccountLoginLauncher;
import app.core.ui.player.weex.MusicWeexHelper;

import lib.json.parser.JsonUtils;

import org.json.JSONObject;

/**
 * cn.zenrevik.mod.weex.moudle.KwWxJumpModule
 */
public class KwWxJumpModule extends KwBaseModule {

    @JSMethod
    public void toWebView(String params) {
        WebFragmentInitParam param = null;
        try {
            param = JsonUtils.parseBean(params, WebFragmentInitParam.class);
        } catch (Exception e) {
        }
        if (param != null) {
            Uri uri = Uri.parse(param.getUrl());
            Uri newUri = mWXSDKInstance.rewriteUri(uri, "web");
            String adUrl = newUri.toString();
            AccountLoginLauncher.openWebFragment(adUrl, param.getTitle(), "", addPSrc(param.getPsrc()));
        }
    }

    @JSMethod
    public void open(String initInfo, JSCallback callback) {

        WxPageInitParaBean paraBean = WxDataUtil.buildWxInitInfo(initInfo);
        if (paraBean == null) {
            return;
        }
        PsrcInfo psrcInfo = createPsrcInfo(initInfo);
        AccountLoginLauncher.openWxPage(psrcInfo, paraBean, true);
        WxCallBackUtils.openCallBackOneTime(callback, "1");
    }

    @JSMethod
    public void jumpRouter(String initInfo, JSCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(initInfo);
            String router = jsonObject.optString("url");
            boolean result = AdJumper.jump(router, null);
            if (callback != null) {
                if (result) {
                    callback.invoke(WxDataUtil.buildNormalSuccessJsJson());
                } else {
                    callback.invoke(WxDataUtil.buildNormalFailedJsJson());
                }
            }
        } catch (Exception e) {

        }
    }

    @JSMethod
    public void refreshOpen(String initInfo, JSCallback callback) {

        WxPageInitParaBean paraBean = WxDataUtil.buildWxInitInfo(initInfo);
        WxLoadFragment fragment = getCurrentWxFragment();
        if (fragment != null && paraBean != null) {
            fragment.psrcInfo = createPsrcInfo(initInfo);
            fragment.refresh(paraBean);
            WxCallBackUtils.callBackCallSuccessOneTime(callback);
        }
    }

    @JSMethod
    public void refresh() {
        WxLoadFragment fragment = getCurrentWxFragment();
        if (fragment != null) {
            fragment.refresh(null);
        }
    }


    @JSMethod
    public void openBrowser(String url) {
        AccountNavigator.openBrowser(MainActivity.getInstance(), url);
    }

    @JSMethod
    public void back(String extParams, JSCallback callback) {
        // Missing or invalid JSON leaves pageNum at 0, which takes the backTo branch rather than a
        // single back.
        int pageNum = 0;
        boolean enableSpecialChannel = false;
        try {
            JSONObject jsonObject = new JSONObject(extParams);
            pageNum = jsonObject.optInt("length");
            enableSpecialChannel = jsonObject.optBoolean("intercept");
        } catch (Exception e) {
        }
        // When intercept is set but no fragment is found, the call falls through to the normal
        // back logic.
        if (enableSpecialChannel) {
            WxLoadFragment fragment = getCurrentWxFragment();
            if (fragment != null) {
                fragment.specialChannelClose();
                return;
            }
        }
        if (pageNum == 1) {
            FragmentNavigator.getInstance().back();
        } else {
            int num = KwWxConstants.WxFragmentNum - pageNum;
            if (num > 0) {
                FragmentNavigator.getInstance().backTo(KwWxConstants.WX_TAG + num, false);
            } else if (num == 0) {
                FragmentNavigator.getInstance().backTo(KwWxConstants.WX_TAG + 1, true);
            } else { //<0
                //超过首页的
                FragmentNavigator.getInstance().back();
            }
        }
    }


    @JSMethod
    public void openDialog(String jsonParams) {
        // url, params and priority default to empty, empty and 0. Invalid JSON opens nothing.
        String url = "";
        String params = "";
        int priority = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            url = jsonObject.optString("url", "");
            params = jsonObject.optString("params", "");
            priority = jsonObject.optInt("priority", 0);
            AccountLoginLauncher.openWxDialog(url, params, priority);
        } catch (Exception e) {
        }
    }


    @JSMethod
    public void closeDialog(JSCallback callback) {
        try {
            // Looks the dialog up by this instance's id, so only a dialog registered under that id
            // is closed.
            KwDialog dialog = DialogManager.getInstance().getDialog(mWXSDKInstance.getInstanceId());
            if (dialog != null) {
                dialog.dismiss();
                callback.invoke(WxDataUtil.buildNormalSuccessJsJson());
            } else {
                callback.invoke(WxDataUtil.buildNormalFailedJsJson());
            }
        } catch (Exception e) {

        }
    }

    @JSMethod
    public void openPayDialog(String reqParams, JSCallback callback) {
        // Invalid JSON is swallowed, and the callback is never invoked.
        try {
            JSONObject jsonObject = new JSONObject(reqParams);
            MusicWeexHelper.openPayDialog(jsonObject, callback);
        } catch (Exception e) {

        }
    }

    @JSMethod
    public void openScheme(String url, JSCallback callback) {
        // Launches only urls starting with kwapp, in a new task. Any other url gets no callback.
        if (!TextUtils.isEmpty(url) && url.startsWith("kwapp")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri contentUrl = Uri.parse(url);
            intent.setData(contentUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().startActivity(intent);
            WxCallBackUtils.callBackCallSuccessOneTime(callback);
        }
    }
}
