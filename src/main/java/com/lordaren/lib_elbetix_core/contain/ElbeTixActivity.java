/*
 * Hosts an ElbeTixFragment as a full-screen container. onCreate stops and finishes when the global
 * runtime is not initialised. Otherwise it sets up the window, inflates the layout and places a
 * fragment carrying the intent's ElbeTixParams into web_contain_layout. Activity results and
 * key-up events are then passed to that fragment, which gets the first chance to handle keys.
 */
package com.lordaren.lib_elbetix_core.contain;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.common.util.DeviceInfoCache;
import app.common.util.WebLogger;

import com.lordaren.lib_elbetix_base.bean.ElbeTixParams;
import com.lordaren.lib_elbetix_core.R;

import global.runtime.Global2;

public class ElbeTixActivity extends AppCompatActivity {
    private static final String TAG = "ElbeTixActivity";
    private static final String GLOBAL_FULL_WEB_TAG = "GLOBAL_FULL_WEB_TAG";
    private ElbeTixFragment elbeTixFragment;


    private void attacheFragment() {
        Intent intent = getIntent();
        if (intent == null) {
            WebLogger.error(TAG, "intent is null");
            return;
        }

        // May be null when the intent lacks the extra; it is passed on unchecked.
        ElbeTixParams elbeTixParams = intent.getParcelableExtra("ElbeTixParams");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        elbeTixFragment = new ElbeTixFragment();
        Bundle b = new Bundle();

        // The key must match the one ElbeTixFragment reads in onViewCreated; the params are
        // handed on from the intent extra as they came.
        b.putParcelable("ElbeTixParams", elbeTixParams);
        elbeTixFragment.setArguments(b);

        // replace drops any fragment already in the container. commit is asynchronous, so the
        // fragment's views do not exist yet when this method returns.
        ft.replace(R.id.web_contain_layout, elbeTixFragment);
        ft.show(elbeTixFragment);
        ft.commit();



    }

    private void windowConfig() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        String model = DeviceInfoCache.getModel();
        // This is a substring match, so hardware acceleration and adjust-pan are set only when no
        // listed text occurs in the model. For example, "OPPO R7s" contains "OPPO R7" and is
        // skipped.
        if (!(model.contains("MI-ONE") || model.contains("MI 1S") || model.contains("MI 1SC") || model.contains("OPPO R7"))) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super, passing this activity to the fragment's wrapper together with the
        // result.
        elbeTixFragment.getElbeTixWrapper().dispatchActivityOnResult(this, requestCode, resultCode, data);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here, before setContentView, means no layout is inflated and no fragment is
        // created.
        if(!Global2.isInitialized()) {
            WebLogger.info(TAG, "onCreate,context is null, finish !!!");
            finish();
            return;
        }

        windowConfig();
        setContentView(R.layout.web_activity_contain);
        attacheFragment();



    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed only when the fragment says so; in every other case the default
        // handling runs.
        if (elbeTixFragment != null && elbeTixFragment.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
