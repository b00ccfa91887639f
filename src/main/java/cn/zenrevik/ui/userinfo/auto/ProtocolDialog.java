package cn.zenrevik.ui.userinfo.auto;

import android.content.Context;

import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

/** Shows an agreement's text (a layout) in a dialog that a touch outside closes. */
public class ProtocolDialog extends ReportDialog {

    public ProtocolDialog(Context context, int layoutRes, int themeRes) {
        super(context, themeRes);
        setContentView(layoutRes);
        setCanceledOnTouchOutside(true);
    }
}
