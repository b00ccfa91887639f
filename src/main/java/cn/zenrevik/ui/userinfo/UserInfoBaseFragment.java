/*
 * Base fragment for user-info screens. It holds two string values for subclasses and manages a
 * loading dialog that is created lazily and reused. showProcess shows the dialog and raises the
 * app's loading flag; hideProcess cancels the dialog and clears the flag. Resume re-applies the
 * status bar and clears the loading flag after a one-second delay, and onDestroy hides the dialog.
 */
package cn.zenrevik.ui.userinfo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.base.utils.StatusBarUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.widget.CommonLoadingView;
import cn.zenrevik.ui.common.KwDialog;
import cn.zenrevik.ui.fragment.BaseFragment;

import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

public class UserInfoBaseFragment extends BaseFragment {
    protected String loginAfter;
    protected String retType;
    private Dialog ProgressDialog;

    /**
     * Shows a cancellable dialog titled with message and a single confirm button that dismisses
     * it. The call does nothing while MainActivity has no instance.
     */
    public static void InitDialog(final String message) {
        if (MainActivity.getInstance() == null) {
            return;
        }
        Activity act = MainActivity.getInstance();
        final KwDialog ppdialog = new KwDialog(act, -1);
        ppdialog.setTitle(message);
        ppdialog.setNoContentView();
        ppdialog.setOkBtn(R.string.alert_confirm, new View.OnClickListener() {
            public void onClick(View v) {
                ppdialog.dismiss();
                com.tencent.qqlive.module.videoreport.collect.EventCollector.getInstance().onViewClicked(v);
            }
        });
        ppdialog.setCancelable(true);
        ppdialog.setCanceledOnTouchOutside(true);
        ppdialog.show();
    }

    /**
     * The menu key is consumed; every other key returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return false;
    }

    public void Pause() {
        super.onPause();
    }

    public void Resume() {
        super.Resume();
        StatusBarUtils.apply(getActivity());
        // One second after resuming, the loading indicator on MainActivity is cleared. This runs
        // even if showProcess raised it on this page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppInfo.setLoadingVisible(MainActivity.getInstance(), false);
            }
        }, 1000);
    }

    protected final String getLoginAfter() {
        return loginAfter;
    }

    protected final String getType() {
        return retType;
    }

    /**
     * Both steps run only when a dialog was ever created; the instance is kept so showProcess can
     * reuse it.
     */
    protected final void hideProcess() {
        if (ProgressDialog != null) {
            ProgressDialog.cancel();
            AppInfo.setLoadingVisible(getActivity(), false);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // Both values are reset to empty strings before super.onCreate, so the getters return
        // empty rather than null until a subclass calls the setters.
        retType = "";
        loginAfter = "";
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(UserInfoBaseFragment.this, result);
        return result;
    }

    public void onDestroy() {
        // Any exception from hideProcess is swallowed so that super.onDestroy always runs.
        try {
            hideProcess();
        } catch (Exception e) {
        }
        super.onDestroy();

    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    protected final void setLoginAfter(String loginAfter) {
        this.loginAfter = loginAfter;
    }

    protected final void setType(String type) {
        retType = type;
    }

    protected final void showProcess(String message) {
        // Nothing happens while MainActivity is missing or finishing. If building the dialog
        // throws, the field stays null, so no dialog is shown and the loading flag is not set. The
        // message is applied on every call.
        Activity act = MainActivity.getInstance();
        if (act == null || act.isFinishing()) {
            return;
        }

        if (ProgressDialog == null) {
            try {
                ProgressDialog = new ReportDialog(act);
                ProgressDialog.setContentView(R.layout.layout_loading);
                Window w = ProgressDialog.getWindow();
                ProgressDialog.setCanceledOnTouchOutside(false);
                if (w != null) {
                    w.setDimAmount(0);
                    w.setBackgroundDrawableResource(R.color.transparent);
                }
            } catch (Exception e) {
                ProgressDialog = null;
                e.printStackTrace();
            }

        }
        if (ProgressDialog != null) {
            Window window = ProgressDialog.getWindow();
            if (window != null) {
                CommonLoadingView mCommonLoadingView = (CommonLoadingView) window.getDecorView().findViewById(R.id.view_loading);
                mCommonLoadingView.setTextMessage(message);
            }
            ProgressDialog.show();
            AppInfo.setLoadingVisible(getActivity(), true);
        }
    }
}
