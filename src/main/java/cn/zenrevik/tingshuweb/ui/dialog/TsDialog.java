package cn.zenrevik.tingshuweb.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.zenrevik.ui.common.KwDialog;

/** The Ts pages' question: a title, a message, a confirm and a cancel button (a {@link KwDialog}). */
public class TsDialog extends KwDialog {
    public static final int DEFAULT_STYLE = 0;

    private String confirmText = "";

    private TsDialog(Context context) {
        super(context, -1);
    }

    public static TsDialog create(Context context, int style) {
        return new TsDialog(context);
    }

    /** An empty title shows the message alone; empty button texts keep the buttons' own. */
    public void setContent(String title, String message, String confirm, String cancel) {
        if (TextUtils.isEmpty(title)) {
            setOnlyMessage(message);
        } else {
            setTitle(title);
            setMessage(message);
        }
        confirmText = confirm;
        setCancelBtn(cancel, null);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        setOkBtn(confirmText, listener);
    }
}
