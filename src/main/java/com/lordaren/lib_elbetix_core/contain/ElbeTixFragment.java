/*
 * Runs a web container, ElbeTixWrapper, inside a fragment and relays the fragment's lifecycle,
 * permission, back-key and close events to it. Parameters arrive as arguments and are read in
 * onViewCreated. There the wrapper is built from the root view inflated in onCreateView and its
 * content group, so everything that reads the params depends on that step having run. Closing
 * either finishes the host activity or only removes this fragment, depending on the transparent
 * flag.
 */
package com.lordaren.lib_elbetix_core.contain;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.common.util.WebLogger;

import com.tencent.component.utils.LogUtil;
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData;
import com.lordaren.lib_elbetix_base.base.ui.BaseFragment;
import com.lordaren.lib_elbetix_base.bean.ElbeTixParams;
import com.lordaren.lib_elbetix_core.LibElbeTixEnv;
import com.lordaren.lib_elbetix_core.R;
import com.lordaren.lib_elbetix_core.engine.IWebEngineLifecycle;
import com.lordaren.lib_elbetix_core.engine.ElbeTixContext;
import com.lordaren.lib_elbetix_core.engine.WebInitParams;

import java.util.List;

import global.runtime.Global2;

public class ElbeTixFragment extends BaseFragment implements IElbeTixRoot, KeyEvent.Callback {

    /**
     * Not final, so the constructor can append the instance hash, e.g. "ElbeTixFragment_12345", to
     * tell log lines of several instances apart.
     */
    private String TAG = "ElbeTixFragment";

    private View mRootView;
    private ElbeTixParams mElbeTixParams;
    /**
     * Created with the fragment so it already exists in onCreate, where a timing report is made
     * before super.onCreate.
     */
    private ElbeTixWrapper mElbeTixWrapper = new ElbeTixWrapper(this);
    private IWebEngineLifecycle mIWebEngineLifeListener;

    public ElbeTixFragment() {
        super();
        int hashcode = this.hashCode();
        WebLogger.info(TAG, "ElbeTixFragment new " + hashcode);
        TAG += ("_" + hashcode);
    }


    private void initBackGround() {
        // Either flag alone is enough to clear the container background.
        if (getElbeTixParams().isTransparent() || getElbeTixParams().isShowCloseButton()) {
            mElbeTixWrapper.setBackGroundColor(Color.TRANSPARENT);
        }
    }



    public void dealWebResume() {
        WebLogger.info(TAG, "#web dealWebResume: " + "isHidden=" + isHidden() + ",isAdded=" + isAdded() + ",isDetached=" + isDetached() + ",isResumed=" + isResumed());
        // Resume is forwarded only while the fragment is resumed, whereas dealWebHide forwards a
        // pause unconditionally.
        if (isResumed()) {
            mElbeTixWrapper.onContainResume();
        }
    }

    @Override
    public void finish() {
        // Null until onViewCreated reads the arguments, so an early call only logs.
        if (mElbeTixParams == null) {
            WebLogger.error(TAG, "finish");
            return;
        }
        // An opaque container closes the whole activity. A transparent one removes only this
        // fragment and leaves the host beneath it. Failures of the transaction are caught and
        // logged.
        if (!mElbeTixParams.isTransparent()) {
            getActivity().finish();
        } else {
            try {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.remove(this);
                transaction.commit();
            } catch (Exception e) {
                LogUtil.b(TAG, "remove fragment error: " + e.getMessage());
            }
        }
    }

    public IElbeTixWrapper getElbeTixWrapper() {
        // Falls back to the shared no-op wrapper when the field is null.
        return mElbeTixWrapper == null ? ElbeTixWrapperManager.INSTANCE.getIElbeTixWrapperDefault() : mElbeTixWrapper;
    }

    @Override
    public IWebEngineLifecycle getWebEngineListener() {
        // When no listener is set, each call returns a new listener that ignores every event.
        return mIWebEngineLifeListener == null ? new IWebEngineLifecycle() {
            @Override
            public void onPageStarted(@Nullable String url, @Nullable Bitmap facIcon) {

            }

            @Override
            public void onPageFinished(@Nullable String url) {

            }

            @Override
            public void onProgressChanged(int newProgress) {

            }

            @Override
            public void onReceivedError(int errorCode, @Nullable String description, @Nullable String failingUrl) {

            }
        } : mIWebEngineLifeListener;
    }

    @Override
    public boolean isContainAlive() {
        Activity activity = getActivity();
        // True only when the activity exists and is neither finishing nor destroyed, and the
        // fragment is added and not detached.
        return !(activity == null || activity.isFinishing()
                || activity.isDestroyed()) && isAdded() && !isDetached();
    }

    @Override
    public ElbeTixParams getElbeTixParams() {
        return mElbeTixParams;
    }




    @Override
    public boolean onBackPressed() {
        // With hideLoading set, back is left unconsumed; otherwise the wrapper decides.
        if(mElbeTixParams != null && mElbeTixParams.isHideLoading()) {
            return false;
        }
        if (mElbeTixWrapper != null) {
            return mElbeTixWrapper.onContainBackPressed();
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mElbeTixWrapper.reportFragmentOnCreateTime();
        super.onCreate(savedInstanceState);

        // Params are read only in onViewCreated, so here finish takes its null-params branch and
        // just logs.
        if(!Global2.isInitialized()) {
            WebLogger.info(TAG, "onCreate,context is null, finish !!!");
            finish();
        }
    }




    @Override
    public void onDestroy() {
        LogUtil.b(TAG, "fragment onDestroy");
        mElbeTixWrapper.onContainDestroy();
        super.onDestroy();
    }




    @Override
    public void onHiddenChanged(boolean hidden) {
        WebLogger.info(TAG, "onHiddenChanged");
        super.onHiddenChanged(hidden);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Tracking on key-down is what makes isTracking true in onKeyUp. Returning false
            // leaves the down event to others.
            event.startTracking();
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a tracked, uncanceled back release counts. The method returns true only when
        // onBackPressed consumed it, which lets the activity skip its own handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.isTracking()
                && !event.isCanceled()) {
            if(onBackPressed()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPause() {
        WebLogger.info(TAG, "onPause");
        super.onPause();
        // Pause and resume are forwarded after the superclass call.
        mElbeTixWrapper.onContainPause();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull java.lang.String[] permissions, @NonNull int[] grantResults) {

        WebLogger.info(TAG, "onRequestPermissionsResult permission,requestCode=" + requestCode);
        // Results go straight to the wrapper without any filtering by request code.
        mElbeTixWrapper.dispatchPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        WebLogger.info(TAG, "onResume");
        super.onResume();

        mElbeTixWrapper.onContainResume();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mElbeTixWrapper.reportFragmentOnViewCreateTime();
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mElbeTixParams = bundle.getParcelable("ElbeTixParams");
            // The params' title is what serves as the page URL for WebInitParams.
            String url = mElbeTixParams.getTitle();
            WebLogger.info(TAG, "onViewCreated: url=" + url);

            LibElbeTixEnv env = LibElbeTixEnv.INSTANCE;
            String useragent = env.getUserAgent();
            List<WebCookieData> cookieDataList = env.getCookieDataList();

            long beginTimeStamp = mElbeTixParams.getDuration();
            // The duration field is treated as a start time on the elapsedRealtime clock. For
            // example, a start of 10000 with now at 10350 gives cost = 350 ms.
            long cost = SystemClock.elapsedRealtime() - beginTimeStamp;

            WebLogger.info(TAG, "onViewCreated: #webcontainreport beginTime" + beginTimeStamp + " ,cost=" + cost);
            WebInitParams initParams = new WebInitParams(getContext(), url, useragent, cookieDataList, beginTimeStamp);

            // mRootView was set in onCreateView, which runs before onViewCreated.
            ViewGroup viewGroup = mRootView.findViewById(R.id.content);

            ElbeTixContext elbetixContext = new ElbeTixContext(mRootView, viewGroup, getActivity(), false, initParams, null);
            // The container is created before onContainCreate notifies it. initBackGround must
            // follow because it reads the params set just above.
            mElbeTixWrapper.createElbeTix(elbetixContext);
            mElbeTixWrapper.onContainCreate();

            initBackGround();


        } else {
            WebLogger.error(TAG, "onViewCreated: bundle is null!!!");
        }
    }

    @Override
    public void setWindow(String key, String value, String params) {
        // All three arguments are ignored.
        WebLogger.info(TAG, "#web setWindow do nothing");
    }




    public void tryCloseWebView(String method) {
        WebLogger.info(TAG, "#web tryCloseWebView: " + method);
        mElbeTixWrapper.tryCloseWebView(method);
    }

    public static ElbeTixFragment newInstance() {
        return new ElbeTixFragment();
    }

    public void dealWebHide() {
        mElbeTixWrapper.onContainPause();
    }

    @Override
    public void finishFragment() {
        // Same effect as finish(): it either closes the activity or removes this fragment.
        finish();
    }

    @Override
    public Activity getRootActivity() {
        return getActivity();
    }

    @Override
    public Fragment getRootFragment() {
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view. The field
        // keeps it for onViewCreated.
        mRootView = inflater.inflate(R.layout.web_fragment_contain, container, false);
        return mRootView;
    }
}
