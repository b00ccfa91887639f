package cn.zenrevik.tingshu.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import app.core.tingshu.album.detail.bean.UnlockInfo;

/** Tells that chapters were unlocked; what waited for them goes on when it is closed. */
public class UnlockConfirmDialog extends Dialog {

    public UnlockConfirmDialog(Activity activity, UnlockInfo unlockInfo) {
        super(activity);
        TextView text = new TextView(activity);
        text.setText("解锁成功");
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }
}
