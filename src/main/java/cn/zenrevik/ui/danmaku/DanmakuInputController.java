/*
 * Wraps a danmaku input box and its colour list, both found in the given root view. A caller
 * typically seeds the text with init, installs the colours with setColors, and then calls show to
 * focus the text and raise the keyboard. The listener set through setVisibilityListener is told
 * when show opens the keyboard. getContent reads the typed text, and release detaches the
 * listener.
 */
package cn.zenrevik.ui.danmaku;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.zenrevik.base.uilib.emoji.EmojiBoardParams;
import cn.zenrevik.tingshu.lite.R;

/**
 * The danmaku input box of {@link InputDanmakuFragment}: the text (starting from the kept draft),
 * the colours to choose from, the soft keyboard, which it tells its listener of.
 */
public class DanmakuInputController {
    public interface KeyboardVisibilityListener {
        void onEmojiBoardVisibleChange(boolean show);

        void onSoftKeyBoardVisibleChange(int height, boolean visible);
    }

    private final Activity activity;
    private final EditText edit;
    private final RecyclerView colorList;
    private KeyboardVisibilityListener visibilityListener;

    /**
     * Both views are looked up once by id in root, so root must hold the input and colour list
     * layout.
     */
    public DanmakuInputController(Activity activity, View root, boolean inDialog, EmojiBoardParams params) {
        this.activity = activity;
        edit = root.findViewById(R.id.danmaku_input_et);
        colorList = root.findViewById(R.id.danmaku_color_rv);
    }

    public void setVisibilityListener(KeyboardVisibilityListener listener) {
        visibilityListener = listener;
    }

    /** Starts from the draft. */
    public void init(String draft) {
        if (draft != null) {
            edit.setText(draft);
            // Puts the cursor after the draft's last character, so typing continues it; a draft of
            // 5 characters puts it at 5.
            edit.setSelection(draft.length());
        }
    }

    public void setColors(List<InputColorAdapter.ColorItem> colors) {
        colorList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        colorList.setAdapter(new InputColorAdapter(colors));
    }

    /** Focuses the text and opens the soft keyboard. */
    public void show() {
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        }
        if (visibilityListener != null) {
            // Height is always reported as 0, and the listener is told even when no input method
            // service was found.
            visibilityListener.onSoftKeyBoardVisibleChange(0, true);
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the view's window token, so a null view leaves the keyboard as it
        // is.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public String getContent() {
        return edit.getText().toString();
    }

    public void release() {
        // After this, show still opens the keyboard but tells no one.
        visibilityListener = null;
    }
}
