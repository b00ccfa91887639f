package cn.zenrevik.tingshu.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import app.core.tingshu.album.detail.bean.UnlockInfo;
import lib.app.base.stat.psrc.PsrcInfo;

/**
 * Tells that the album's paid chapters are locked. Unlocking them is the pay service's, which
 * this build does not have: nothing here unlocks them.
 */
public class AlertUnlockDialog extends Dialog {

    public AlertUnlockDialog(Activity activity, UnlockInfo unlockInfo, PsrcInfo psrcInfo) {
        super(activity);
        TextView text = new TextView(activity);
        text.setText("付费章节需解锁后收听");
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }
}
