/*
 * Adapts a KeyboardFragment to the web bridge's input-keyboard proxy. initKeyboard must run first:
 * it builds the fragment once, hands it to the callback for attaching, and wires the fragment's
 * complete and hide events back to that callback with the typed text and the big-horn switch
 * state. showKeyboard then parses optional switch JSON on the calling thread and posts all
 * fragment configuration to the main thread. Activity and permission results are passed on to
 * ActivityBridgeHelper.
 */
package com.lordaren.lib_elbetix_webview.bridge.webview.proxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.common.util.MainThreadDispatcher;
import app.common.util.WebLogger;
import app.webbridge2.ActivityBridgeHelper;
import activityresult.SwitchData;
import bridge.InputKeyboardBridgeProxy;
import fragment.KeyboardController;

import com.google.gson.JsonSyntaxException;
import com.lordaren.lib_elbetix_core.widget.keyboard.KeyboardFragment;
import app.keyboard.KeyboardStateListener;

import com.google.gson.Gson;

public class BridgeProxyInputKeyBoardImpl extends InputKeyboardBridgeProxy {

    private static final String TAG = "InputKeyBoardPlugin";
    /**
     * Created once by initKeyboard and reused after that; it is null until then, so the work that
     * showKeyboard posts depends on initKeyboard having run.
     */
    private KeyboardFragment mKeyboardFragment;
    private KeyboardController.KeyboardCallback mKeyBoardViewListener;
    /**
     * Written by showKeyboard on the caller's thread and read inside the main-thread runnable,
     * hence volatile. The runnable reads the value when it runs, so a later showKeyboard call can
     * change it first.
     */
    private volatile boolean isShowBigHorn = false;


    @Override
    public void initKeyboard(Bundle bundle,
                             final KeyboardController.KeyboardCallback keyBoardViewListener) {

        // Later calls do nothing, so a callback passed after the first call is neither stored nor
        // attached.
        if (mKeyboardFragment == null) {
            WebLogger.info(TAG, "#web initKeyboard: new mKeyboardFragment ");
            mKeyBoardViewListener = keyBoardViewListener;
            mKeyboardFragment = new KeyboardFragment();


            mKeyboardFragment.supportEmpty(true);
            mKeyboardFragment.setEventListener(new KeyboardStateListener() {

                @Override
                public void onComplement() {
                    // Text and switch state are read before clearTextInput, which would otherwise
                    // empty the text passed to onResult.
                    String inputText = mKeyboardFragment.getText();
                    boolean isOpenBigHorn = mKeyboardFragment.isSelectedBigHorn();
                    WebLogger.info(TAG, "#Web onComplement: inputText=" + inputText);
                    keyBoardViewListener.onResult(inputText, isOpenBigHorn);
                    mKeyboardFragment.clearTextInput();
                    hideKeyboard();
                }

                @Override
                public void onHide() {
                    WebLogger.info(TAG, "#Web onHide: hide keyboard");
                    // The hide callback is posted to the main thread, whereas onComplement calls
                    // onResult on whatever thread delivers that event.
                    MainThreadDispatcher.INSTANCE.post(new Runnable() {
                        @Override
                        public void run() {
                            String inputText = mKeyboardFragment.getTextOrTmp();
                            boolean isOpenBigHorn = mKeyboardFragment.isSelectedBigHorn();
                            WebLogger.info(TAG, "#Web onHide: inputText=" + inputText);
                            keyBoardViewListener.hide(inputText, isOpenBigHorn);
                        }
                    });
                }
            });
            keyBoardViewListener.attachFragment(mKeyboardFragment);
        }
    }

    @Override
    public void showKeyboard(Bundle bundle, String defaultWord, String defaultText,
                             String btnText, String btnTextColor, String btnBgColor,
                             String text,
                             int selectedForeground, int unselectedForeground,
                             String bigHornSwitchData,
                             final int wordLimit) {
        SwitchData tmpSwitchData = null;
        // A null or empty string hides the switch. Any non-empty string shows it, even when
        // parsing fails and switchData stays null; in that case setBigHornSwitchConfig is simply
        // not called.
        if (!TextUtils.isEmpty(bigHornSwitchData)) {
            isShowBigHorn = true;
            try {
                // A null result is only logged. Malformed JSON throws JsonSyntaxException, which
                // is also only logged, so showKeyboard still goes on to configure the keyboard.
                tmpSwitchData = new Gson().fromJson(bigHornSwitchData, SwitchData.class);
                if (tmpSwitchData == null) {
                    WebLogger.info(TAG, "switchData is null");
                } else {
                    WebLogger.info(TAG, tmpSwitchData.toString());
                }
            } catch (JsonSyntaxException e) {
                WebLogger.error(TAG, "switch data transform fail:" + e.getMessage(), e);
            }
        } else {
            isShowBigHorn = false;
        }
        // Copied into a final local so the lambda can capture it.
        final SwitchData switchData = tmpSwitchData;

        final String fText = text;
        // The word limit and foreground configs are applied on every call. Button text and colors
        // are applied only when non-empty, so otherwise the values already set on the fragment
        // stay.
        MainThreadDispatcher.INSTANCE.post(() -> {
            mKeyboardFragment.setWordLimit(wordLimit);
            mKeyboardFragment.setConfigs(selectedForeground, unselectedForeground);

            if (btnText != null && !TextUtils.isEmpty(btnText)) {
                mKeyboardFragment.setBtnText(btnText);
            }

            if (!TextUtils.isEmpty(btnTextColor)) {
                mKeyboardFragment.setBtnTextColor(btnTextColor);
            }

            if (!TextUtils.isEmpty(btnBgColor)) {
                mKeyboardFragment.setBtnBgColor(btnBgColor);
            }

            mKeyboardFragment.setDefaultWord(defaultWord);

            mKeyboardFragment.setText(fText);//设置默认值

            // Both branches reposition the input. An empty defaultText resets the default to "" so
            // the default from an earlier call does not carry over.
            if (!TextUtils.isEmpty(defaultText)) {
                mKeyboardFragment.setDefaultText(defaultText);
                mKeyboardFragment.setTextInputPosition();

            } else {
                mKeyboardFragment.setDefaultText("");
                mKeyboardFragment.setTextInputPosition();
            }


            if (isShowBigHorn) {
                if (switchData != null) {
                    mKeyboardFragment.setBigHornSwitchConfig(switchData.getSelectedBgColor(), switchData.getSelectedIcon(), switchData.getDefaultBgColor(), switchData.getDefaultIcon());
                }
                mKeyboardFragment.setBigHornSwitchVisibility();
            } else {
                mKeyboardFragment.setBigHornSwitchInVisibility();
            }

        });
    }

    @Override
    public void hideKeyboard() {

    }


    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Delegates with this proxy as the first argument; permission results below follow the
        // same pattern.
        ActivityBridgeHelper.onActivityResult(this, i, i2, intent);
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        ActivityBridgeHelper.onRequestPermissionsResult(this, i, strArr, iArr);
    }
}
