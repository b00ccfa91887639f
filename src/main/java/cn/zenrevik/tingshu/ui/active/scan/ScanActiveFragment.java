/*
 * Shows a camera preview behind a scan screen and keeps the camera's open and preview state in
 * step with the fragment and its SurfaceView. initView registers the fragment as the surface
 * callback and asks for camera permission. The camera opens from the permission callback when a
 * surface already exists, or from surfaceCreated when the surface arrives later. Resume and Pause
 * start and stop the preview, surfaceDestroyed closes the camera, and release, run from onDestroy,
 * tears everything down once. While the preview runs, PreviewHandler keeps requesting preview
 * frames from CameraManager.
 */
package cn.zenrevik.tingshu.ui.active.scan;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.StatusBarUtils;
import cn.zenrevik.base.utils.permission.PermissionCallback;
import cn.zenrevik.base.utils.permission.PermissionUtils;
import cn.zenrevik.base.utils.permission.helper.ActivityPermissionHelper;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;

import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.app.base.stat.psrc.PsrcInfo;
import modules.app.mod.scan.camera.CameraManager;

import java.io.IOException;

public class ScanActiveFragment extends BaseFragment implements SurfaceHolder.Callback {

    private static final int REQUEST_FOCUS = 2021;

    private SurfaceView surfaceView;
    private boolean hasSurface;
    /**
     * Set only after openDriver succeeds, and cleared by closeCamera and release; openCamera,
     * startPreview, stopPreview and closeCamera all check it, so repeated calls have no effect.
     */
    private boolean isCameraOpen = false;
    /**
     * Static, so it is shared by every instance and read by the static PreviewHandler, whose frame
     * loop ends once it is false.
     */
    private static boolean isPreview;
    /**
     * Created lazily by startPreview and dropped in surfaceDestroyed, so the next preview gets a
     * fresh handler.
     */
    private Handler handler;

    private PsrcInfo psrcInfo;
    /**
     * The listener may be null; both permission callbacks check it before reporting.
     */
    public static ScanActiveFragment getInstance(PsrcInfo psrcInfo, OpenStateListener openStateListener) {
        ScanActiveFragment fragment = new ScanActiveFragment();
        fragment.openStateListener = openStateListener;
        fragment.psrcInfo = psrcInfo;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_scan_active, null);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void Resume() {
        super.onResume();
        StatusBarUtils.setTransparent(getActivity());
        MainActivity.getInstance().getFloatManager().hideFlow();
        // Reopens the camera only when a surface still exists but the camera was closed;
        // startPreview then has no effect while the camera stays closed, for example before any
        // surface exists.
        if (!isCameraOpen && hasSurface && null != surfaceView) {
            openCamera(surfaceView.getHolder());
        }
        startPreview();
    }

    @Override
    public void Pause() {
        super.onPause();
        // Only the preview stops; the camera stays open until the surface is destroyed or release
        // runs.
        stopPreview();
    }

    private void initView(View view) {
        KwTitleBar titleBar = view.findViewById(R.id.mine_header);
        titleBar.setMainTitle("扫一扫").setBackListener(new KwTitleBar.OnBackClickListener() {
            @Override
            public void onBackStack() {
                close();
            }
        });
        titleBar.setStyleByThemeType(false);
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        setTitleBarHeight(titleBar);

        surfaceView = view.findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // On success CameraManager is initialised before any open is tried; on failure the
        // listener is told and the screen closes.
        PermissionUtils.requestPermissions(this, 1, new String[] {Manifest.permission.CAMERA},
                new PermissionCallback() {
                    @Override
                    public void onSuccess(int requestCode) {
                        CameraManager.init(MainActivity.getInstance().getApplication());
                        if (hasSurface) {
                            if (null != surfaceView) {
                                openCamera(surfaceView.getHolder());
                            }
                        }
                        if (openStateListener != null) {
                            openStateListener.onOpenSuccess();
                        }
                    }

                    @Override
                    public void onFail(int requestCode, String[] perms, int[] grantResults) {
                        if (openStateListener != null) {
                            openStateListener.onOpenFailed();
                        }
                        close();
                    }
                }, new ActivityPermissionHelper(MainActivity.getInstance()));
        // hasSurface stays false until surfaceCreated sets it after its own open attempt.
        hasSurface = false;
    }

    private void openCamera(SurfaceHolder holder) {
        if (isCameraOpen) {
            return;
        }

        // Without camera permission nothing opens; the permission callback retries if a surface
        // exists by then.
        if (!PermissionUtils.hasPermissions(MainActivity.getInstance(), new String[] {Manifest.permission.CAMERA})) {
            return;
        }

        try {
            CameraManager.getInstance().openDriver(holder);
        } catch (IOException ioe) {
            ToastUtils.show("相机打开失败");
            return;
        } catch (RuntimeException e) {
            ToastUtils.show("照相机权限被拒，请到权限管理中设置应用权限");
            return;
        }

        isCameraOpen = true;
        // If isPreview is already set, the camera preview is not started here, because
        // startPreview does nothing while the flag is set.
        startPreview();
    }

    private void startPreview() {
        if (isCameraOpen && !isPreview) {
            CameraManager.getInstance().startPreview();
            isPreview = true;
            if (handler == null) {
                handler = new PreviewHandler();
            }
            // Each request carries REQUEST_FOCUS; PreviewHandler answers with another request,
            // forming a loop that runs until isPreview turns false.
            CameraManager.getInstance().requestPreviewFrame(handler, REQUEST_FOCUS);
        }
    }

    private void stopPreview() {
        if (isCameraOpen && isPreview) {
            CameraManager.getInstance().stopPreview();
            isPreview = false;
        }
    }

    private void closeCamera() {
        if (isCameraOpen) {
            // The preview is stopped while isCameraOpen is still true, since stopPreview skips its
            // work once the flag is cleared.
            stopPreview();
            CameraManager.getInstance().close();
            isCameraOpen = false;
        }
    }

    private void release() {
        // Guards so teardown runs at most once per instance.
        if (isRelease) {
            return;
        }

        // The camera is closed only while permission is held, but the flags below are cleared in
        // every case.
        if (PermissionUtils.hasPermissions(MainActivity.getInstance(), new String[] {Manifest.permission.CAMERA})) {
            closeCamera();
        }
        isCameraOpen = false;
        hasSurface = false;
        if (surfaceView != null && surfaceView.getHolder() != null) {
            surfaceView.getHolder().removeCallback(this);
        }
        // With surfaceView null, Resume no longer reopens the camera.
        surfaceView = null;
        isRelease = true;
    }

    private boolean isRelease = false;

    /**
     * 标题栏加上状态栏的高度
     */
    private void setTitleBarHeight(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && null != view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int statusBarHeight = DensityUtil.dp(DensityUtil.getStatusBarHeight());
            // For example, a bar laid out 150 tall with a status bar value of 60 becomes 210 tall
            // with 60 of top padding, so its content sits below the status bar.
            params.height += statusBarHeight;
            view.setPadding(0, statusBarHeight, 0, 0);
            view.setLayoutParams(params);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens once per surface; hasSurface is set after the attempt whether or not the open
        // succeeded.
        if (!hasSurface) {
            openCamera(holder);
            hasSurface = true;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The handler is dropped with the surface, and the camera is closed, so Resume reopens it
        // only after a new surfaceCreated.
        stopPreview();
        closeCamera();
        hasSurface = false;
        handler = null;
    }

    public static class PreviewHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            // The shared static flag decides, so the loop ends as soon as any instance stops its
            // preview.
            if (message.what == REQUEST_FOCUS && isPreview) {
                CameraManager.getInstance().requestPreviewFrame(this, REQUEST_FOCUS);
            }
        }
    }

    public interface OpenStateListener {
        void onOpenSuccess();

        void onOpenFailed();
    }

    private OpenStateListener openStateListener;
}
