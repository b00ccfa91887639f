/*
 * Shows the danmaku input panel as a full-width dialog fragment anchored to the bottom of the
 * screen. showInputDlg replaces any dialog tagged ddialog and builds a new one through
 * newInstance. onCreateView wraps the inflated layout in a DanmakuInputController and requests VIP
 * colors; danmaku events arrive through an observer registered from onCreate to onDestroy. onStart
 * sizes the window and defers the controller's show. A successful send dismisses the dialog, and
 * onDismiss hides the keyboard, hands the controller to the InputResultCallback and then releases
 * it.
 */
package cn.zenrevik.ui.danmaku;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.uilib.emoji.EmojiBoardParams;
import cn.zenrevik.core.observers.adapter.DanmakuObserverAdapter;
import cn.zenrevik.mod.barrage.chat.BarrageManager;
import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.lite.R;

import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportAndroidXDialogFragment;

import app.core.base.log.Logger;
import common.core.message.observer.DanmakuObserver;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import danmaku.engine.core.data.model.BarrageItem;

import java.util.List;

/**
 * 类说明：弹幕录入
 */
public class InputDanmakuFragment extends ReportAndroidXDialogFragment implements DialogInterface.OnKeyListener, DanmakuInputController.KeyboardVisibilityListener {

    /**
     * Input parameters given to newInstance; onCreateView also registers this fragment as their
     * listener.
     */
    private EmojiBoardParams mParms;
    /**
     * Inflated layout root, hidden when the soft keyboard closes and shown again when it opens.
     */
    private View mRootView;
    /**
     * Created once in onCreateView, and only when mParms is present. Otherwise it stays null:
     * every use checks for that, except the callback, which may receive null.
     */
    private DanmakuInputController mInputController;

    private InputResultCallback mCallBack;//输入结果接口
    /**
     * Attached in onCreate and detached in onDestroy, so it receives danmaku events for the whole
     * fragment lifetime, including while no view exists.
     */
    private DanmakuObserver mDanmakuObserver = new DanmakuObserverAdapter() {
        @Override
        public void onBarrageSent(String roomid, String context, BarrageItem item) {
            // Events for a room where sending is not allowed are ignored entirely. A null item
            // still produces the success toast but leaves the dialog open.
            if (!BarrageManager.getInstance().canSendDanmaku(roomid)) {
                return;
            }
            if (null != item) {
                InputDanmakuFragment.this.dismiss();
            }
            ToastUtils.show("弹幕发表成功");
        }

        /**
         * 加载到VIP颜色数据，设置颜色值
         * @param data 颜色数据
         */
        @Override
        public void onBarrageVipColorList(List<InputColorAdapter.ColorItem> data) {
            // Colors that arrive before onCreateView has built the controller are dropped.
            if (mInputController != null) {
                mInputController.setColors(data);
            }
        }

        @Override
        public void onBarrageVipColorListFailed(String roomid, int code, String msg) {
                        Logger.debug("mDanmakuObserver","onBarrageVipColorListFailed:"+ msg);
        }

    };

    /**
     * Callback and params are kept only in fields, not in the arguments bundle. A fragment
     * recreated by the framework therefore has both null, and onCreateView then builds no
     * controller.
     */
    public static InputDanmakuFragment newInstance(InputResultCallback callback, EmojiBoardParams parms) {
        InputDanmakuFragment fragment = new InputDanmakuFragment();
        fragment.setInputResultCallBack(callback);
        fragment.setParms(parms);
        return fragment;
    }

    private void setInputResultCallBack(InputResultCallback callback) {
        mCallBack = callback;
    }

    private void setParms(EmojiBoardParams parms) {
        this.mParms = parms;
    }

    public static void showInputDlg(FragmentManager fm,
                                    InputResultCallback callback,
                                    EmojiBoardParams parms) {
        // Removing an earlier ddialog and showing the new one happen in one transaction, so at
        // most one input dialog with that tag remains. addToBackStack lets the back stack pop it,
        // and show commits the transaction.
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("ddialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        InputDanmakuFragment newFragment = InputDanmakuFragment.newInstance(callback, parms);
        newFragment.show(ft, "ddialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("DanmakuInput", "---onCreate---");
        // setStyle must run here, before onCreateDialog reads the theme through getTheme.
        setStyle(STYLE_NORMAL, R.style.dialog);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_DANMAKU, mDanmakuObserver);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.debug("DanmakuInput", "--onCreateDialog---");
        // On a touch-down outside its window, this dialog hides the soft keyboard before the
        // default handling runs; with setCanceledOnTouchOutside(true), that default handling then
        // cancels the dialog.
        return new ReportDialog(getActivity(), getTheme()) {

            private boolean isOutsideTouch(Context context, MotionEvent event) {
                Window window = getWindow();
                if (window == null) {
                    return true;
                }
                // Event coordinates are relative to the window, and the slop widens its bounds.
                // For example, with width 1080 and slop 8, x counts as outside only below -8 or
                // above 1088.
                int x = (int) event.getX();
                int y = (int) event.getY();
                int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
                final View decorView = getWindow().getDecorView();
                return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                        || (y > (decorView.getHeight() + slop));
            }

            public void hideKeyboard(Context context, View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null && v != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            public boolean isDismissTouch(Context context, MotionEvent event) {
                if (getWindow() == null) {
                    return true;
                }
                // Only ACTION_DOWN counts, and only once the decor view exists; without a window
                // every touch counts as a dismiss touch.
                return event.getAction() == MotionEvent.ACTION_DOWN && isOutsideTouch(context, event)
                        && getWindow().peekDecorView() != null;
            }

            @Override
            public boolean onTouchEvent(@NonNull MotionEvent event) {
                if (isShowing() && isDismissTouch(getContext(), event) && getWindow() != null) {
                    // The focused view supplies the window token; if nothing has focus,
                    // hideKeyboard does nothing.
                    View decorView = getWindow().getCurrentFocus();
                    hideKeyboard(getContext(), decorView);
                }
                return super.onTouchEvent(event);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dlg = getDialog();
        // The dialog already exists here because DialogFragment creates it before onCreateView
        // when shown as a dialog.
        dlg.setCanceledOnTouchOutside(true);

        // Inflating with the application context means the layout uses the application theme
        // rather than the dialog style set in onCreate.
        Context context = App.getInstance().getApplicationContext();
        View view = LayoutInflater.from(context).inflate(R.layout.input_danmaku_layout, container, false);
        mRootView = view;

        // The null check keeps one controller across view recreations. The fragment is registered
        // as listener on both the params and the controller, and receives the visibility callbacks
        // below.
        if (mInputController == null && mParms != null) {
            mParms.setListener(this);
            mInputController = new DanmakuInputController(getActivity(), view, true, mParms);
            mInputController.setVisibilityListener(this);
            mInputController.init(mParms.getData());
        }
        // Runs on every view creation, even when no controller was built.
        BarrageManager.getInstance().loadVipColors();//加载VIP颜色

        Logger.debug("DanmakuInput", "--onCreateView---");

        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        Logger.debug("DanmakuInput", "--onDestroy---");
        super.onDestroy();
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_DANMAKU, mDanmakuObserver);
    }

    @Override
    public void onDestroyView() {
        Logger.debug("DanmakuInput", "--onDestroyView---");
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Logger.debug("DanmakuInput", "--onDismiss---");
        View view = null;
        // The keyboard is hidden only when a controller exists. The view whose token is needed is
        // looked up from the dialog focus first, then the activity focus, then the activity decor
        // view.
        if (mInputController != null) {
            if (getDialog() != null) {
                view = getDialog().getCurrentFocus();
            }
            if (view == null) {
                Activity activity = getActivity();
                if (activity != null) {
                    view = activity.getCurrentFocus();
                    if (view == null && activity.getWindow() != null) {
                        view = activity.getWindow().getDecorView();
                    }
                }
            }
            mInputController.hideKeyboard(view);
        }
        // The callback runs after the dialog dismissal and before release, so it can still read
        // the controller's state; it receives null when no controller was built.
        super.onDismiss(dialog);

        if (mCallBack != null) {
            mCallBack.onInputResult(mInputController);
        }
        if (mInputController != null) {
            mInputController.release();
        }
    }

    @Override
    public void onEmojiBoardVisibleChange(boolean show) {
        Logger.debug("DanmakuInput", "--onEmojiBoardVisibleChange--" + show);

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Every back key event, down or up, dismisses the dialog and is consumed, so the dialog's
        // own back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onSoftKeyBoardVisibleChange(int height, boolean visible) {
        Logger.debug("DanmakuInput", "--onSoftKeyBoardVisibleChange--" + visible);
        // The root view follows keyboard visibility; the height argument is ignored.
        if (!visible) {
            mRootView.setVisibility(View.GONE);
        } else {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The key listener is attached here, once the dialog exists. The window is then stretched
        // to full width, sized to its content and pinned to the bottom.
        getDialog().setOnKeyListener(this);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // show() is deferred through ObserverManager with a delay of 200 rather than run inline,
        // and it is skipped when no controller was built.
        ObserverManager.getInstance().post(200, new ObserverManager.Task() {
            @Override
            public void call() {
                if (mInputController != null) {
                    mInputController.show();
                }
            }
        });
    }

    /**
     * Receives the controller from onDismiss, possibly null, before release is called on it.
     */
    public interface InputResultCallback {

        void onInputResult(DanmakuInputController controller);

    }
}
