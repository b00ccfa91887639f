package cn.zenrevik.tingshu.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/** A page's dialog without a title bar, owned by the activity it is shown over. */
public class BaseDialog extends Dialog {
    public BaseDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOwnerActivity(activity);
    }
}
