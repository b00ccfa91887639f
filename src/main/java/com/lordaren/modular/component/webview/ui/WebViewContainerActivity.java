/*
 * Activity behind the /webview/openPage route. It sets a translucent window. Unless the device
 * model matches a short list, it also enables hardware acceleration and pan-style keyboard
 * handling, then starts the /webview/openFragmentPage fragment with the launch extras. pageStyle
 * derives the page style from the JUMP_BUNDLE_TAG_URL extra.
 */
package com.lordaren.modular.component.webview.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lordaren.modular.common.base.util.StringUtil2;
import com.lordaren.modular.component.framework.ui.BaseActivity;
import com.lordaren.modular.component.service.privacy.IPrivacyService;

import privacy.PrivacyManager;

@Route(path = "/webview/openPage")
public class WebViewContainerActivity extends BaseActivity {

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        String model = PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.MODEL);
        // The model check gates everything below, including the fragment start; on a listed model
        // none of it runs.
        if (!(model.contains("MI-ONE") || model.contains("MI 1S") || model.contains("MI 1SC") || model.contains("OPPO R7"))) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            // The target_fragment value only has to be non-empty, because the route started is
            // fixed. The full extras bundle, or an empty one, becomes the fragment's arguments.
            String target = (getIntent() != null && getIntent().hasExtra("target_fragment")) ? getIntent().getStringExtra("target_fragment") : null;
            if (StringUtil2.isNotEmpty(target)) {
                startFragment("/webview/openFragmentPage", bundle);
            }
        }
    }

    @Override
    public int pageStyle() {
        Bundle extras = getIntent().getExtras();
        String strInnerUrl = extras != null ? extras.getString("JUMP_BUNDLE_TAG_URL") : null;
        // A plain substring test. "_wv=5" returns 2, and so does "_wv=512", since it also contains
        // "_wv=5".
        return strInnerUrl != null && strInnerUrl.contains("_wv=5") ? 2 : 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
