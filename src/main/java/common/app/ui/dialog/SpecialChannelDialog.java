package common.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.zenrevik.ui.common.KwDialog;

/**
 * The question a weex page can put before it is left (the page turns it on with
 * {@code kwTool.backInterceptToDialog}): while on, back shows it instead of leaving; its cancel
 * button leaves, its sure button stays. One per page.
 */
public class SpecialChannelDialog {

    public interface DialogBtnClickListener {
        void onCancelClick(Dialog dialog);

        void onSureClick(Dialog dialog);
    }

    private Fragment page;
    private DialogBtnClickListener listener;
    private boolean enable;
    private KwDialog dialog;

    public static SpecialChannelDialog getInstance() {
        return new SpecialChannelDialog();
    }

    public void attach(Fragment page) {
        this.page = page;
    }

    public void setDialogBtnClickListener(DialogBtnClickListener listener) {
        this.listener = listener;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** The page is seen again; a question left up stays up. */
    public void onResume() {
    }

    /** Whether back goes to the question now: it is on and the page is in its activity. */
    public boolean isShowing() {
        return enable && page != null && page.getContext() != null;
    }

    /** Shows the question (once at a time); true when back is taken by it. */
    public boolean canHandleBack() {
        Context context = page == null ? null : page.getContext();
        if (context == null) {
            return false;
        }
        if (dialog == null || !dialog.isShowing()) {
            dialog = new KwDialog(context);
            dialog.setMessage("确定离开当前页面吗？");
            dialog.setCancelBtn("离开", v -> {
                if (listener != null) {
                    listener.onCancelClick(dialog);
                }
            });
            dialog.setOkBtn("留下", v -> {
                if (listener != null) {
                    listener.onSureClick(dialog);
                }
            });
            dialog.show();
        }
        return true;
    }
}
