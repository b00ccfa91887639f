/*
 * Debug screen where a tester enters an id, a token and a URL, turns a debug flag on or off, and
 * opens the URL in the web container. onCreate sets the layout, binds the views, attaches the
 * listeners and then fills the fields from shared preferences. The start button passes the id and
 * token to WebViewDebugManager, calls startWeb and then saves all three values. The switch saves
 * its state and passes it to WebViewDebugManager straight away. Every value is stored as a string
 * under the static key names.
 */
package com.lordaren.lib_elbetix_core.debug;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.common.util.SharedPrefsProvider;

import com.lordaren.lib_elbetix_core.LibElbeTix;
import com.lordaren.lib_elbetix_core.R;

import global.runtime.Global2;

import kk.design.KKButton;
import kk.design.KKEditText;
import kk.design.KKSwitch;

public class ElbeTixDebugActivity extends AppCompatActivity {

    private Activity mActivity = this;
    private KKEditText mKKEditTdeId;
    private KKEditText mKKEditTdeToken;
    private KKEditText mKKEditUrl;
    private KKSwitch mKKSwitchDebug;
    private KKButton mKKButtonStart;
    /**
     * Set when the field is initialised, using the global context rather than the activity. It is
     * therefore usable before onCreate runs.
     */
    public SharedPreferences sp = SharedPrefsProvider.INSTANCE.getPreferences(Global2.getContext());
    public static String TED_ID = "tdeId";
    public static String TED_TOKEN = "tdeToken";
    public static String URL = "url";
    public static String IS_DEBUG = "isDebug";

    private void initData() {
        String tdeId = sp.getString(TED_ID, "");
        String url = sp.getString(URL, "");
        String tdeToken = sp.getString(TED_TOKEN, "");
        // The flag is stored as a string and defaults to "true" when it has never been saved, so
        // the switch starts checked. Boolean.valueOf gives false for any other text, ignoring
        // case.
        String isDebug = sp.getString(IS_DEBUG, "true");

        if (!tdeId.isEmpty()) {
            mKKEditTdeId.setText(tdeId);
        }
        if (!url.isEmpty()) {
            mKKEditUrl.setText(url);
        }
        if (!tdeToken.isEmpty()) {
            mKKEditTdeToken.setText(tdeToken);
        }
        // Restoring the switch here does not call WebViewDebugManager.setIsDebug. The manager only
        // gets the flag from the switch's click handler.
        mKKSwitchDebug.setChecked(Boolean.valueOf(isDebug));
    }

    private void initListener() {
        mKKButtonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = mKKEditUrl.getText().toString();
                // Id and token are passed to the manager before startWeb is called. Preferences
                // are written only after the launch.
                WebViewDebugManager.setTdeId(mKKEditTdeId.getText().toString());
                WebViewDebugManager.setTdeToken(mKKEditTdeToken.getText().toString());
                LibElbeTix.INSTANCE.startWeb(mActivity, url, null, null);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(TED_ID, mKKEditTdeId.getText().toString());
                editor.putString(TED_TOKEN, mKKEditTdeToken.getText().toString());
                editor.putString(URL, url);
                // commit writes synchronously on the UI thread. Empty strings are saved as they
                // are, and initData skips them on the next open.
                editor.commit();
            }
        });
        mKKSwitchDebug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(IS_DEBUG, String.valueOf(mKKSwitchDebug.isChecked()));
                editor.commit();
                WebViewDebugManager.setIsDebug(mKKSwitchDebug.isChecked());
            }
        });
    }

    private void initView() {
        mKKEditUrl = findViewById(R.id.elbetix_debug_url);
        mKKEditTdeId = findViewById(R.id.elbetix_debug_tde_id);
        mKKEditTdeToken = findViewById(R.id.elbetix_debug_tde_token);
        mKKSwitchDebug = findViewById(R.id.elbetix_debug_debug_switch);
        mKKButtonStart = findViewById(R.id.elbetix_debug_start);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_contain_debug);
        // Views must be bound first, because initListener and initData dereference the view
        // fields.
        initView();
        initListener();
        initData();
    }
}
