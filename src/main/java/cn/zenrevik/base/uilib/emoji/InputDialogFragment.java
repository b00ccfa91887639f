/*
 * Shows a bottom-anchored dialog holding a text and emoji input panel driven by an
 * InputController. showInputDlg builds the fragment with a result callback and board params,
 * onCreateView creates the controller from those params, and onStart lays out the window and shows
 * the keyboard after a short delay. While it is alive it listens for comment send results and
 * dismisses itself after a successful send when the params ask for that. On dismissal it hides the
 * keyboard, hands the controller to the callback and then releases it.
 */
package cn.zenrevik.base.uilib.emoji;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.zenrevik.core.observers.CommentObserver;
import cn.zenrevik.core.observers.adapter.CommentObserverAdapter;
import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.lite.R;

import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportAndroidXDialogFragment;

import app.core.data.comment.bean.CommentInfo;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;

public class InputDialogFragment extends ReportAndroidXDialogFragment implements
        DialogInterface.OnKeyListener, InputController.BoardVisibilityListener {
    private InputController mInputController;
    private EmojiBoardParams mParms;
    private InputResultCallback mCallBack;
    private View mRootView;

    /**
     * Reacts to every successful comment send it is notified of, whatever the source type or id.
     */
    private CommentObserver mCommentOb = new CommentObserverAdapter() {

        @Override
        public void onSendSuccess(String sourceType, long sourceId, long commentId, CommentInfo info) {
            if (mParms != null) {
                if (mParms.isDismissAfterSend()) {
                    dismiss();
                }
            }

        }

        @Override
        public void onRequestListFailed(String sourceType, long sourceId, long currentPage, int limitCount, String err) {

        }
    };

    /**
     * Callback and params are held only in the fields set here, not in fragment arguments.
     */
    public static InputDialogFragment newInstance(InputResultCallback callback, EmojiBoardParams parms) {
        InputDialogFragment inputDlg = new InputDialogFragment();
        inputDlg.setInputResultCallBack(callback);
        inputDlg.setParms(parms);
        return inputDlg;
    }

    private void setInputResultCallBack(InputResultCallback callback) {
        mCallBack = callback;
    }

    private void setParms(EmojiBoardParams parms) {
        mParms = parms;
    }

    /**
     * Any fragment already tagged "dialog" is removed in the same transaction, so at most one
     * fragment with that tag remains; adding to the back stack lets a back press reverse the whole
     * transaction.
     */
    public static void showInputDlg(FragmentManager fm, InputResultCallback callback, EmojiBoardParams parms) {
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment oldFragment = fm.findFragmentByTag("dialog");
        if (oldFragment != null) {
            transaction.remove(oldFragment);
        }
        transaction.addToBackStack(null);
        DialogFragment dialogFragment = InputDialogFragment.newInstance(callback, parms);
        dialogFragment.show(transaction, "dialog");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mInputController != null) {
            View finalView = null;
            if (getDialog() != null) {
                finalView = getDialog().getCurrentFocus();
            }
            if (finalView == null) {
                Activity act = getActivity();
                if (act != null) {
                    finalView = act.getCurrentFocus();
                }
            }
            mInputController.hideSoftInput(finalView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mInputController exists only after onCreateView ran with params.
        if (mInputController != null) {
            mInputController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
        // Paired with the detach in onDestroy, so the observer stays attached for the fragment's
        // whole lifetime.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_COMMENT, mCommentOb);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog that hides the soft keyboard when a touch goes down outside its window, then
        // leaves the event to the normal dialog handling.
        Dialog dlg = new ReportDialog(getActivity(), getTheme()) {

            // Coordinates are window-relative, so outside means beyond the decor view widened by
            // the touch slop on each side; e.g. with slop 16 and width 1080, x 1090 is inside and
            // x 1100 is outside. A missing window counts as outside.
            private boolean isTouchOutside(Context cxt, MotionEvent ev) {
                if (getWindow() == null) {
                    return true;
                }
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                final int slop = ViewConfiguration.get(cxt)
                        .getScaledWindowTouchSlop();
                View decorView = getWindow().getDecorView();
                if (x < -slop || y < -slop
                        || x > decorView.getWidth() + slop
                        || y > decorView.getHeight() + slop) {
                    return true;
                }
                return false;
            }

            public void hideSoftInput(Context ctx, View v) {
                InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && v != null) {
                    IBinder token = v.getWindowToken();
                    imm.hideSoftInputFromWindow(token, 0);
                }
            }

            public boolean shouldHandleTouch(Context cxt, MotionEvent event) {
                if (getWindow() == null) {
                    return true;
                }
                // Only a press-down outside the window counts, and only once the decor view
                // exists; with no window the result is true, but onTouchEvent then hides nothing.
                return event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(cxt, event) && getWindow().peekDecorView() != null;
            }

            @Override
            public boolean onTouchEvent(@NonNull MotionEvent event) {
                if (isShowing()) {
                    boolean handle = shouldHandleTouch(getContext(), event);
                    if (handle) {
                        if (getWindow() != null) {
                            hideSoftInput(getContext(), getWindow().getCurrentFocus());
                        }
                    }
                }
                // The superclass still gets the event, so the cancel-on-touch-outside set in
                // onCreateView can still close the dialog.
                return super.onTouchEvent(event);
            }
        };

        return dlg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog exists here because DialogFragment creates it through onCreateDialog before
        // the view.
        getDialog().setCanceledOnTouchOutside(true);
        LayoutInflater inflater2 = LayoutInflater.from(App.getInstance()
                .getApplicationContext());

        View view = inflater2.inflate(R.layout.emoji_custom_relativelayout,
                container, false);
        mRootView = view;
        // Without params, as for a fragment not built through newInstance, no controller is made
        // and the later keyboard, activity-result and release steps are skipped; the callback then
        // receives null.
        if (mInputController == null && mParms != null) {
            // The params get this fragment before the controller is built from them.
            mParms.bindDialog(this);
            mInputController = new InputController(getActivity(), view, true, mParms);
            mInputController.setBoardVisibilityListener(this);
            if (mParms.getExtraData() != null) {
                mInputController.setExtraData(mParms.getExtraData());
            }
            mInputController.setInputMode(mParms.getInputMode());

            // Only non-empty default text is placed, and the cursor is moved after it so typing
            // appends.
            if (!TextUtils.isEmpty(mParms.getDefaultText())) {
                mInputController.setInputText(mParms.getDefaultText());
                mInputController.moveCursorToEnd();
            }
        }

        // Reports the created view to the tracking collector.
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_COMMENT, mCommentOb);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mInputController != null) {
            View finalView = null;
            if (getDialog() != null) {
                finalView = getDialog().getCurrentFocus();
            }
            if (finalView == null) {
                Activity act = getActivity();
                if (act != null) {
                    finalView = act.getCurrentFocus();
                }
            }
            mInputController.hideSoftInput(finalView);
        }
        super.onDismiss(dialog);
        if (mCallBack != null) {
            mCallBack.onInputResult(mInputController);
        }
        if (mInputController != null) {
            mInputController.release();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            dismiss();
            handled = true;
            break;
        }

        return handled;
    }

    @Override
    public void onSoftKeyBoardVisibleChange(int top, boolean open) {
        // Closing the keyboard hides the whole panel; opening it changes nothing, and top is not
        // used.
        if (!open) {
            mRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setOnKeyListener(this);

        // 窗口宽度铺满，高度自适应，位于底部
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        // The keyboard is shown 200 ms later, after the window setup above. It is skipped when no
        // controller exists.
        ObserverManager.getInstance().post(200, new ObserverManager.Task() {
            @Override
            public void call() {
                if (mInputController != null) {
                    mInputController.showSoftKeyboard();
                }
            }
        });

    }

    @Override
    public void onEmojiBoardVisibleChange(boolean open) {

    }

    /**
     * Called from onDismiss with the controller, or null when none was created; the controller is
     * released right after the call returns.
     */
    public interface InputResultCallback {
        void onInputResult(InputController controller);
    }
}
