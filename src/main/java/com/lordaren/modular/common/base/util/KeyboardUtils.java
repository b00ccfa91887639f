/*
 * Hides or shows the soft keyboard through InputMethodManager. Hiding needs a window token, so
 * hideSoftInputForActivity falls back to a hidden zero-size EditText in the decor view when
 * nothing has focus. showSoftInputWithFlags focuses the view, requests the keyboard, and toggles
 * it again from a main-thread callback if the system reports it as hidden.
 */
package com.lordaren.modular.common.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

public final class KeyboardUtils {

    public static void hideSoftInputForActivity(@NonNull final Activity activity) {
        // When a view has focus, its window token is used directly.
        View decorView = activity.getCurrentFocus();
        if (decorView == null) {
            decorView = activity.getWindow().getDecorView();
            // The helper EditText is found by its tag, so repeated calls reuse one view instead of
            // adding another each time.
            View edit = decorView.findViewWithTag("keyboardTagView");
            if (edit == null) {
                edit = new EditText(activity);
                edit.setTag("keyboardTagView");
                ((ViewGroup) decorView).addView(edit, 0, 0);
            }
            // Focusing the helper gives hideSoftInput a view that is attached to the window.
            edit.requestFocus();
            decorView = edit;
        }
        hideSoftInput(decorView);
    }

    public static void hideSoftInput(@NonNull final View view) {
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null){
            return;
        }
        // Flag 0 hides the keyboard however it was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(@NonNull final View view) {
        showSoftInputWithFlags(view, 0);
    }

    public static void showSoftInputWithFlags(
            @NonNull final View view, final int flags) {
        final InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // The view is made focusable and focused first, since the input method targets the focused
        // view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(
                view,
                flags,
                new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN
                                || resultCode == InputMethodManager.RESULT_HIDDEN) {
                            KeyboardUtils.toggleSoftInput(view.getContext());
                        }
                    }
                });
        // Also forces a show right away, without waiting for the callback.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void toggleSoftInput(Context context) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null){
            return;
        }
        // Flags of 0 switch between shown and hidden, so calling this while the keyboard is shown
        // hides it.
        imm.toggleSoftInput(0, 0);
    }
}
