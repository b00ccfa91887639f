// Stand-in for the outside UI report SDK (com.tencent.qqlive.module.videoreport): written from
// this project's callers; not the vendor's code.
package com.tencent.qqlive.module.videoreport.inject.fragment;

import androidx.fragment.app.DialogFragment;

/** A DialogFragment base that would report its exposure; this stand-in adds nothing to it. */
public class ReportAndroidXDialogFragment extends DialogFragment {
}
