/*
 * Landscape counterpart of WebViewContainerActivity. onCreate applies the same window setup and
 * model check but starts the /webview/openHorizontalFragmentPage fragment. onResume forces
 * landscape, and onStart makes the window immersive and reapplies that on every system UI
 * visibility change. onActivityResult forwards results to every attached fragment before calling
 * the base class.
 */
package com.lordaren.modular.component.webview.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lordaren.modular.common.base.util.StringUtil2;
import com.lordaren.modular.common.base.util.WindowUtils;
import com.lordaren.modular.component.framework.ui.BaseActivity;
import com.lordaren.modular.component.service.privacy.IPrivacyService;

import java.util.List;

import privacy.PrivacyManager;

@Route(path = "/webview/openHorizontalPage")
public class WebViewHorizontalContainerActivity extends BaseActivity {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every attached fragment receives the result, including ones that did not start the
        // request, so each must check requestCode itself.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        String model = PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.MODEL);
        // Same model gate as WebViewContainerActivity: on a listed model no fragment is started
        // here.
        if (!(model.contains("MI-ONE") || model.contains("MI 1S") || model.contains("MI 1SC") || model.contains("OPPO R7"))) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            // The target_fragment value only has to be non-empty; the route is fixed and the
            // extras, or an empty bundle, become the fragment's arguments.
            String target = (getIntent() == null || !getIntent().hasExtra("target_fragment")) ? null : getIntent().getStringExtra("target_fragment");
            if (StringUtil2.isNotEmpty(target)) {
                startFragment("/webview/openHorizontalFragmentPage", bundle);
            }
        }
    }
    
    @Override
    public void onResume() {
        // Landscape is requested before super.onResume, and only when a different orientation is
        // currently requested.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getWindow();
        if (window != null) {
            WindowUtils.setImmersive(window);
            // Every system UI visibility change, such as the bars reappearing, reapplies immersive
            // mode.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> onSystemUiVisibilityChanged(window, visibility));
        }
    }

    /**
     * The visibility value is ignored; immersive mode is reapplied unconditionally.
     */
    public static void onSystemUiVisibilityChanged(Window window, int visibility) {
        WindowUtils.setImmersive(window);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public int pageStyle() {
        // Fixed style 4, unlike the URL-dependent style of WebViewContainerActivity.
        return 4;
    }
}
