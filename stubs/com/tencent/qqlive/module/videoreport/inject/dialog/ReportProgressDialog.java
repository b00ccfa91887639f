// Stand-in for the outside UI report SDK (com.tencent.qqlive.module.videoreport): written from
// this project's callers; not the vendor's code.
package com.tencent.qqlive.module.videoreport.inject.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** A ProgressDialog base that would report its exposure; this stand-in adds nothing to it. */
public class ReportProgressDialog extends ProgressDialog {

    public ReportProgressDialog(Context context) {
        super(context);
    }
}
