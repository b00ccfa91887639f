package cn.zenrevik.base.uilib;

import android.app.ProgressDialog;
import android.content.Context;

/** The pages' "please wait" dialog: a progress dialog that the page cannot leave by touching outside it. */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }
}
