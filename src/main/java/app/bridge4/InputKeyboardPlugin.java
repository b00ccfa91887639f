/*
 * Bridges web requests for a native text keyboard to a KeyboardFragment that is created once and
 * reused. initKeyboard has to run before showKeyboard, because the show path and its queued steps
 * use mKeyboardFragment without a null check. initKeyboard also wires the fragment's completion
 * listener, which sends the submitted text and the big-horn selection back through the first
 * callback it was given. showKeyboard parses optional switch JSON and queues the fragment setup;
 * 100 ms later it shows and focuses the keyboard, and a further 100 ms step notifies the switch
 * data. Each step can be taken over by SwordProxy when its switch bit is set and the proxy reports
 * isSupported.
 */
package app.bridge4;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.component.utils.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.threadpool.d_2;
import com.lordaren.modular.component.webview.ui.input.KeyboardFragment;

import activityresult.SwitchData;
import bridge.InputKeyboardBridgeProxy;
import fragment.KeyboardController;
import app.keyboard.KeyboardStateListener;

public class InputKeyboardPlugin extends InputKeyboardBridgeProxy {
    /**
     * Created lazily by initKeyboard and kept afterwards. Once it exists, later initKeyboard calls
     * do nothing.
     */
    public KeyboardFragment mKeyboardFragment; // 键盘输入框
    public KeyboardController.KeyboardCallback mKeyboardCallback; // 键盘回调
    /**
     * Written by showKeyboard and read again inside queued tasks, hence volatile. It records
     * whether the latest showKeyboard call got non-empty switch JSON, even when parsing that JSON
     * failed.
     */
    public volatile boolean mHasSwitchData = false; // 是否有开关数据

    @Override
    public void initKeyboard(Bundle bundle, final KeyboardController.KeyboardCallback keyBoardCallback) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null) {
            if (((bArr[78] >> 1) & 1) > 0) {
                SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{bundle, keyBoardCallback}, this, 626);
                if (proxyMoreArgs.isSupported) {
                    return;
                }
            }
        }
        // Only the first call creates the fragment. A later call with a different callback is
        // ignored, so mKeyboardCallback and the listener keep the first callback.
        if (mKeyboardFragment == null) {
            LogUtil.g("InputKeyBoardPlugin", "#web initKeyboard: new mKeyboardFragment ");
            mKeyboardCallback = keyBoardCallback;
            mKeyboardFragment = new KeyboardFragment();
            mKeyboardFragment.supportEmpty(true);
            mKeyboardFragment.setCompleteListener(new KeyboardStateListener() {
                @Override
                public void onHide() {
                    byte[] bArr2 = SwordSwitches.switches1;
                    if (bArr2 != null) {
                        if (((bArr2[75] >> 5) & 1) > 0) {
                            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 606);
                            if (proxyOneArg.isSupported) {
                                return;
                            }
                        }
                    }
                    LogUtil.g("InputKeyBoardPlugin", "#Web onHide: hide keyboard");
                    // The callback's hide is posted as a task through d_2.d.g instead of being
                    // called inline from the listener.
                    d_2.d.g(new Runnable() {
                        @Override
                        public void run() {
                            byte[] bArr3 = SwordSwitches.switches1;
                            if (bArr3 != null) {
                                if (((bArr3[74] >> 7) & 1) > 0) {
                                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 600);
                                    if (proxyOneArg.isSupported) {
                                        return;
                                    }
                                }
                            }
                            keyBoardCallback.hide();
                        }
                    });
                }

                @Override
                public void onComplement() {
                    byte[] bArr2 = SwordSwitches.switches1;
                    if (bArr2 != null) {
                        if (((bArr2[76] >> 3) & 1) > 0) {
                            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 612);
                            if (proxyOneArg.isSupported) {
                                return;
                            }
                        }
                    }
                    // Text and the big-horn flag are read before clearTextInput below, so the
                    // callback receives what was typed. Reversing the order would report the
                    // cleared input.
                    String text = mKeyboardFragment.getText();
                    boolean isSelectedBigHorn = mKeyboardFragment.isSelectedBigHorn();
                    LogUtil.g("InputKeyBoardPlugin", "#Web onComplement: inputText=" + text);
                    keyBoardCallback.onResult(text, isSelectedBigHorn);
                    //清空输入内容
                    mKeyboardFragment.clearTextInput();
                    //隐藏小键盘
                    hideKeyboard();
                }
            });
            keyBoardCallback.attachFragment(mKeyboardFragment);
        }
    }

    @Override
    public void showKeyboard(Bundle bundle, String str, String str2, String str3, String str4, String str5, String str6, int i2, int i3, String str7, int i4) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null) {
            if (((bArr[79] >> 3) & 1) > 0) {
                SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{bundle, str, str2, str3, str4, str5, str6, Integer.valueOf(i2), Integer.valueOf(i3), str7, Integer.valueOf(i4)}, this, 636);
                if (proxyMoreArgs.isSupported) {
                    return;
                }
            }
        }
        // A null or empty str7 clears mHasSwitchData. Non-empty JSON sets it even when Gson
        // throws; in that case parsedSwitchData stays null and the big-horn switch is shown
        // without colours or icons from the JSON.
        SwitchData parsedSwitchData = null;
        if (!TextUtils.isEmpty(str7)) {
            mHasSwitchData = true;
            try {
                parsedSwitchData = new Gson().fromJson(str7, SwitchData.class);
                LogUtil.g("InputKeyBoardPlugin", parsedSwitchData == null ? "switchData is null" : parsedSwitchData.toString());
            } catch (JsonSyntaxException e3) {
                LogUtil.c("InputKeyBoardPlugin", "switch data transform fail:" + e3.getMessage(), e3);
            }
        } else {
            mHasSwitchData = false;
        }
        // Copied into a final local so that both queued lambdas can capture it.
        final SwitchData bigHornSwitchData = parsedSwitchData;
        // The argument order is reshuffled. applyKeyboardConfig takes i4 as the word limit, i2 and
        // i3 as configs, str3 to str5 for the button, str as the default word, str6 as the text
        // and str2 as the default text.
        d_2.d.g(() -> applyKeyboardConfig(i4, i2, i3, str3, str4, str5,
                str, str6, str2, bigHornSwitchData));

        // 延迟100ms显示键盘
        d_2.d.i(() -> applySwitchData(bigHornSwitchData), 100L);
    }

    /**
     * Pushes one showKeyboard call's settings into the reused fragment. Button text and colours
     * are applied only when non-empty, so otherwise the values from an earlier call remain. The
     * word limit, configs, default word and text are overwritten every time.
     */
    private void applyKeyboardConfig(int i4, int i2, int i3, String str3, String str4,
                                     String str5, String str, String str6, String str2,
                                     SwitchData bigHornSwitchData) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null) {
            if (((bArr[82] >> 5) & 1) > 0) {
                SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(i4), Integer.valueOf(i2), Integer.valueOf(i3), str3, str4, str5, str, str6, str2, bigHornSwitchData}, this, 662);
                if (proxyMoreArgs.isSupported) {
                    return;
                }
            }
        }
        mKeyboardFragment.setWordLimit(i4);
        mKeyboardFragment.setConfigs(i2, i3);
        if (str3 != null && !TextUtils.isEmpty(str3)) {
            mKeyboardFragment.setBtnText(str3);
        }
        if (!TextUtils.isEmpty(str4)) {
            mKeyboardFragment.setBtnTextColor(str4);
        }
        if (!TextUtils.isEmpty(str5)) {
            mKeyboardFragment.setBtnBgColor(str5);
        }
        mKeyboardFragment.setDefaultWord(str);
        mKeyboardFragment.setText(str6);
        // Both branches call setTextInputPosition. An empty str2 resets the default text to an
        // empty string instead of keeping an earlier one.
        if (!TextUtils.isEmpty(str2)) {
            mKeyboardFragment.setDefaultText(str2);
            mKeyboardFragment.setTextInputPosition();
        } else {
            mKeyboardFragment.setDefaultText("");
            mKeyboardFragment.setTextInputPosition();
        }
        // Visibility follows mHasSwitchData, not whether parsing worked. With unparsable JSON, the
        // switch is made visible but keeps whatever colours and icons it already had.
        if (mHasSwitchData) {
            if (bigHornSwitchData != null)
                mKeyboardFragment.setBigHornSwitchConfig(
                        bigHornSwitchData.getSelectedBgColor(),
                        bigHornSwitchData.getSelectedIcon(),
                        bigHornSwitchData.getDefaultBgColor(),
                        bigHornSwitchData.getDefaultIcon());
            mKeyboardFragment.setBigHornSwitchVisibility();
        } else {
            mKeyboardFragment.setBigHornSwitchInVisibility();
        }
    }

    /**
     * Queued by showKeyboard with a 100 ms delay. It sets the switch's initial state, asks the
     * callback to show, and focuses the input, then schedules onKeyboardShown another 100 ms
     * later.
     */
    private void applySwitchData(SwitchData switchData) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null) {
            if (((bArr[81] >> 6) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(switchData, this, 655);
                if (proxyOneArg.isSupported) {
                    return;
                }
            }
        }
        if (mHasSwitchData && switchData != null) {
            // A default status of 1 starts the switch selected; 0 or any other value starts it
            // unselected, with the selected hint passed either way.
            mKeyboardFragment.setBigHornSwitchStatus(switchData.getDefaultStatus() == 1, switchData.getSelectedHint());
        }
        if (mKeyboardCallback != null) {
            mKeyboardCallback.show();
        }
        mKeyboardFragment.setFocus();
        d_2.d.i(new Runnable() {
            @Override
            public void run() {
                byte[] bArr2 = SwordSwitches.switches1;
                if (bArr2 != null) {
                    if (((bArr2[77] >> 3) & 1) > 0) {
                        SwordProxyResult proxyOneArg2 = SwordProxy.proxyOneArg(null, this, 620);
                        if (proxyOneArg2.isSupported) {
                            return;
                        }
                    }
                }
                // mHasSwitchData is read again when this runs, so a showKeyboard call without
                // switch data in the meantime suppresses the notification for the older data.
                if (mHasSwitchData) {
                    if (switchData != null) {
                        switchData.onKeyboardShown();
                    }
                }
            }
        }, 100L);
    }

    /**
     * Does its work in a task posted through d_2.d.g, so it returns before the keyboard is hidden.
     * The completion listener also calls it after a submit.
     */
    @Override
    public void hideKeyboard() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null) {
            if (((bArr[81] >> 2) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 651);
                if (proxyOneArg.isSupported) {
                    return;
                }
            }
        }
        d_2.d.g(new Runnable() {
            @Override
            public void run() {
                byte[] bArr2 = SwordSwitches.switches1;
                if (bArr2 != null) {
                    if (((bArr2[76] >> 5) & 1) > 0) {
                        SwordProxyResult proxyOneArg2 = SwordProxy.proxyOneArg(null, this, 614);
                        if (proxyOneArg2.isSupported) {
                            return;
                        }
                    }
                }
                // Both fields are null-checked here, so this may run before initKeyboard. The
                // fragment is touched only while isAlive() is true.
                if (mKeyboardCallback != null) {
                    mKeyboardCallback.hide();
                }
                if (mKeyboardFragment != null && mKeyboardFragment.isAlive()) {
                    mKeyboardFragment.closePostBar();
                    // Requesting focus on the root view moves focus there after the post bar is
                    // closed.
                    if (mKeyboardFragment.getView() != null && mKeyboardFragment.getView().getRootView() != null) {
                        mKeyboardFragment.getView().getRootView().requestFocus();
                    }
                }
            }
        });
    }
}
