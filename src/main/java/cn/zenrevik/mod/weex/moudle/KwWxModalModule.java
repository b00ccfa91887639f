/*
 * Shows a two-button confirm dialog described by JSON from Weex JavaScript and tells JS which
 * button was pressed. One dialog instance is kept in mDialog and reused, so a showConfirm that
 * arrives while the dialog is visible is ignored. hideConfirm dismisses that same instance.
 */
package cn.zenrevik.mod.weex.moudle;

import android.text.TextUtils;
import android.view.View;

import cn.zenrevik.mod.weex.utils.WxDataUtil;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.ui.common.KwDialog;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.json.parser.JsonUtils;

public class KwWxModalModule extends KwBaseModule {

    /**
     * One dialog is reused for every call. Its message is set again on each call that shows it.
     */
    private KwDialog mDialog;

    @JSMethod
    public void hideConfirm() {

        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * id is not read natively; it goes back to JS inside the clicked button's JSON.
     */
    public static class ButtonInfo{
        public String title;
        public int id;
    }

   /**
    * title becomes the dialog message. okTitle and cancelTitle must both be present, or
    * showConfirm does nothing.
    */
   public static class DialogInfo {
        public String title;
        public ButtonInfo okTitle;
        public ButtonInfo cancelTitle;
    }

    @JSMethod
    public void showConfirm(String stringData, final JSCallback callback) {
        MainActivity activity = MainActivity.getInstance();
        // In these early returns, and in the two returns below, the callback is never invoked.
        if (activity== null || TextUtils.isEmpty(stringData)) {
            return;
        }
        DialogInfo info = null;
        try {
            // A parse error leaves info null, which the next check rejects.
            info = JsonUtils.parseBean(stringData, DialogInfo.class);
        } catch (Exception e) {
        }
        if (info == null || info.okTitle == null || info.cancelTitle == null) {
            return;
        }

        if (mDialog == null) {
            mDialog = new KwDialog(MainActivity.getInstance(), -1);
            mDialog.setOnlyMessage(info.title);
            mDialog.setPushType(1);
        }
        else {
            // A dialog that is already showing is left as it is, and its button handlers are not
            // replaced.
            if (mDialog.isShowing()) {
                return;
            }
        }

        mDialog.setOnlyMessage(info.title);
        final DialogInfo finalInfo = info;
        // The cancel click sends code 0 with the cancel ButtonInfo serialized as data. For
        // example, a button with id 2 comes back with its title and id 2. The click is then passed
        // to EventCollector.
        mDialog.setCancelBtn(info.cancelTitle.title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", JsonUtils.toJson(finalInfo.cancelTitle)));
                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        // Same as the cancel handler, but it echoes okTitle.
        mDialog.setOkBtn(info.okTitle.title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.invoke(WxDataUtil.buildNormalBackJsJson(0, "", JsonUtils.toJson(finalInfo.okTitle)));
                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        mDialog.show();
    }
}
