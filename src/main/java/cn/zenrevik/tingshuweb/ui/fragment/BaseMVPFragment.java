/*
 * Provides a generic base fragment for the MVP pattern. It inflates the subclass's layout, then,
 * once the view exists, passes the arguments to getBundle, builds the UI through initUI and wires
 * the presenter and model in initData, in that order. The presenter comes from initPresenter and
 * its model from the presenter's createModel, and the two are attached together with this fragment
 * as the view. Pause, resume and destroy are forwarded to the presenter when one exists, and the
 * MvpView progress dialog and toast calls are implemented here.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.uilib.LoadingDialog;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.ui.fragment.BaseFragment;

import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import app.core.ui.mvp.MvpView;
import app.core.ui.mvp.model.BaseModel;
import cn.zenrevik.tingshuweb.mvp.presenter.BasePresenter;

public abstract class BaseMVPFragment<P extends BasePresenter, M extends BaseModel> extends BaseFragment implements MvpView {
    /**
     * Stays null when initPresenter returns null, so every lifecycle forward checks for it.
     */
    public P mPresenter;
    /**
     * If createModel returns null, attach is skipped and the presenter never receives this view.
     */
    public M mIModel;
    /**
     * Created on the first showProgressDialog call and reused afterwards.
     */
    protected ProgressDialog mProgressDialog;
    protected Activity mActivity;
    protected String mSimpleName;
    protected String TAG;
    protected Context mContext;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initUI(View rootView, @Nullable Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        // The cast assumes the host context is an Activity; any other context throws
        // ClassCastException here.
        mActivity = (Activity) context;
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSimpleName = getClass().getSimpleName();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false so that the fragment manager, not the inflater, adds the view to
        // the container.
        View root = inflater.inflate(getLayoutId(), container, false);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, root);
        return root;
    }

    /**
     * True only while the fragment is attached to an activity that is not finishing, so callers
     * can skip UI work after teardown.
     */
    protected final boolean isFragmentAlive() {
        return getActivity() != null && !getActivity().isFinishing() && !isDetached();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TAG = getClass().getSimpleName();
        // Arguments are handed over before initUI so subclasses can read them while building
        // views; getArguments may return null.
        getBundle(getArguments());
        initUI(view, savedInstanceState);
        // Runs after initUI, so presenter callbacks made during attach find the views already
        // bound.
        initData();
    }

    public void getBundle(Bundle bundle) {
    }

    /**
     * The generic return type lets callers assign without a cast, for example TextView t = $(root,
     * id); a wrong target type fails at that assignment.
     */
    public <T extends View> T $(View rootView, @IdRes int resId) {
        return rootView.findViewById(resId);
    }

    public void initData() {
        mPresenter = (P) initPresenter();
        if (mPresenter != null) {
            mIModel = (M) mPresenter.createModel();
            if (mIModel != null) {
                mPresenter.attach(mIModel, this);
            }
        }
    }

    @Override
    public void Pause() {
        super.Pause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    public void Resume() {
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Detaching on destroy keeps the presenter from calling back into a destroyed view.
            mPresenter.detach();
        }
    }

    @Override
    public void showProgressDialog() {
        // Without an activity no dialog window can be created, so the call is dropped.
        if (getActivity() == null) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setMessage("请稍候...");
        }
        // The isShowing check makes repeated calls show one dialog instead of reopening it.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (mProgressDialog == null)
            return;
        // dismiss can throw once the host window has gone away, for example after the activity
        // finishes, so the exception is caught and logged.
        try {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }
}
