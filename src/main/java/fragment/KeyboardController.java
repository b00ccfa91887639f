/*
 * Lifecycle-aware keyboard contract. initKeyboard takes a KeyboardCallback, through which an
 * implementation can attach a Fragment, report entered text with a voice flag, and signal show or
 * hide, optionally with a reason and an animate-only flag. showKeyboard takes labels, hint text,
 * input and line limits, an emoji threshold string and a mode.
 */
package fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.webbridge2.ActivityLifecycleListener;

public interface KeyboardController extends ActivityLifecycleListener {

    void initKeyboard(Bundle bundle, KeyboardCallback callback);

    void showKeyboard(Bundle bundle, String onEnterLabel, String offEnterLabel,
                                 String enterEmojiLabel, String enterKeyboardLabel, String enterVoiceLabel,
                                 String hintText, int maxInputLen, int maxLines,
                                 String emojiThreshold, int mode);

    void hideKeyboard();

    public interface KeyboardCallback {

        void attachFragment(Fragment fragment);

        void onResult(String text, boolean voice);

        void hide();

        void hide(String reason, boolean animateOnly);

        void show();
    }

}
