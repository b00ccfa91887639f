// Stand-in for the outside UI report SDK (com.tencent.qqlive.module.videoreport): written from
// this project's callers; not the vendor's code.
package com.tencent.qqlive.module.videoreport.inject.dialog;

import android.app.Dialog;
import android.content.Context;

/** A Dialog base that would report its exposure; this stand-in adds nothing to it. */
public class ReportDialog extends Dialog {

    public ReportDialog(Context context) {
        super(context);
    }

    public ReportDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
