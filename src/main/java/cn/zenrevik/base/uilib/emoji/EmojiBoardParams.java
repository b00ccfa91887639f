package cn.zenrevik.base.uilib.emoji;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import cn.zenrevik.ui.danmaku.DanmakuInputController;

/**
 * What a comment input sends to: the thing commented on (its id and kind), the root comment it
 * answers (0 for none), whether the emoji board is offered, the page that holds it; in a dialog,
 * the dialog, its starting text and whether it closes once a comment is sent. A danmaku input
 * starts from the kept draft, at its place in the play (progress 0 to 1, time in ms), and names
 * who hears of the keyboard.
 */
public class EmojiBoardParams {
    private long id;
    private String type;
    private long parentId;
    private boolean allowEmoji;
    private Fragment callback;
    private DialogFragment dialog;
    private boolean dismissAfterSend;
    private String defaultText;
    private Object extraData;
    private int inputMode;
    private float progress;
    private long time;
    private DanmakuInputController.KeyboardVisibilityListener listener;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public boolean isAllowEmoji() {
        return allowEmoji;
    }

    public void setAllowEmoji(boolean allowEmoji) {
        this.allowEmoji = allowEmoji;
    }

    /** The page that holds the input. */
    public void setCallback(Fragment callback) {
        this.callback = callback;
    }

    public void bindDialog(DialogFragment dialog) {
        this.dialog = dialog;
    }

    public boolean isDismissAfterSend() {
        return dismissAfterSend;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public Object getExtraData() {
        return extraData;
    }

    public int getInputMode() {
        return inputMode;
    }

    public void setDraft(String draft) {
        this.defaultText = draft;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setListener(DanmakuInputController.KeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    /** What a danmaku input starts from: the draft. */
    public String getData() {
        return defaultText;
    }
}
