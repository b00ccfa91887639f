/*
 * Dialog fragment that shows a KaraokeBottomSheetDialog and pushes its own settings into that
 * dialog's behavior. onCreateDialog builds the dialog with the fragment's theme and registers the
 * fragment as its lifecycle listener. onDialogStart then passes sheetView to the behavior as the
 * scrolling child and applies peekHeight when one was given. The setters only store values, so
 * they take effect at the next onDialogStart.
 */
package cn.zenrevik.tingshu.sv.common.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.res.StyleRes2;

import kk.design.dialog.LifecycleDialog;

import lifecycle.DialogLifecycleListener;

public class KaraokeBottomSheetFragment extends BottomSheetDialogFragment implements DialogLifecycleListener {
    public View sheetView;
    /**
     * A value of -1 means no peek height was set, and the behavior keeps its own.
     */
    public int peekHeight = -1;

    public KaraokeBottomSheetFragment() {
        this.setStyle(BottomSheetDialogFragment.STYLE_NO_FRAME, StyleRes2.bottom_sheet_dialog_transparent);
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
    }

    public void setSheetView(View sheetView) {
        this.sheetView = sheetView;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[858] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(savedInstanceState, this, 6872);
            if (proxyResult.isSupported) {
                return (Dialog) proxyResult.result;
            }
        }
        LifecycleDialog lifecycleDialog = new KaraokeBottomSheetDialog(requireContext(),getTheme());
        lifecycleDialog.setLifecycleCallback(this);
        return lifecycleDialog;
    }

    @Override
    public void onDialogStart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[859] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6874).isSupported) {
            return;
        }
        Dialog dialog = getDialog();
        // The instanceof check skips the behavior setup when getDialog returns null or a different
        // Dialog type.
        if (dialog instanceof KaraokeBottomSheetDialog) {
            KaraokeBottomSheetBehavior<FrameLayout> behavior = ((KaraokeBottomSheetDialog) dialog).getBehavior();
            // A null sheetView clears the scrolling child, and the behavior then treats the sheet
            // as always at its top.
            behavior.setScrollingChild(sheetView);

            if (peekHeight != -1) {
                behavior.setPeekHeight(peekHeight);
            }
        }
    }

    @Override
    public void onDialogStop() { }
}
