package cn.zenrevik.tingshu.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The play page's bottom sheet: a touch outside closes it when set so; what is to follow it
 * ({@link #addOnDismissListener}) runs once when it closes, after its own dismiss listener.
 */
public class MoreDialog extends BaseDialog {
    private final List<OnDismissListener> pending = new ArrayList<>();
    private DialogInterface.OnDismissListener dismissListener;

    /** Something to do once, when the sheet has closed. */
    public interface OnDismissListener {
        void onDismiss();
    }

    public MoreDialog(Activity activity) {
        super(activity);
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
                List<OnDismissListener> once = new ArrayList<>(pending);
                pending.clear();
                for (OnDismissListener listener : once) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setTouchDismiss(boolean dismiss) {
        setCanceledOnTouchOutside(dismiss);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    /** Runs listener once when the sheet closes; an open sheet is closed now. */
    public void addOnDismissListener(OnDismissListener listener) {
        pending.add(listener);
        if (isShowing()) {
            dismiss();
        } else {
            listener.onDismiss();
            pending.remove(listener);
        }
    }
}
