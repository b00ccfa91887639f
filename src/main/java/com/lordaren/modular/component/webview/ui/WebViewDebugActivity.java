/*
 * Developer screen for opening pages in the web view. The URL field is prefilled with the last
 * saved entry, and the jump button stores and opens whatever was typed. Further buttons open fixed
 * test pages through KaraWebViewHelper.startWebView, and the navigation icon closes the screen.
 */
package com.lordaren.modular.component.webview.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lordaren.modular.component.framework.ui.BaseActivity;
import com.lordaren.modular.component.webview.config.WebviewDebugSharePreferencesManager;

import kk.design.compose.KKTitleBar;

import app.ui2.KaraWebViewHelper;
import app.ui2.LayoutResIds;
import app.ui2.ViewResIds;

/**
 * WebView调试入口
 */
@Route(path = "/webview/openDebugPage")
public class WebViewDebugActivity extends BaseActivity {

    public KKTitleBar titleBar;
    public EditText urlInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResIds.activity_webview_debug);

        titleBar = (KKTitleBar) findViewById(ViewResIds.debug_title_bar);
        urlInput = (EditText) findViewById(ViewResIds.url);
        setStatusBarLightMode(true);
        titleBar.setImmerseStatusBar(false);

        // Prefills with the value stored by the last onJumpClick.
        urlInput.setText(WebviewDebugSharePreferencesManager.INSTANCE.getWebviewModuleInfo());

        findViewById(ViewResIds.jump_btn)
                .setOnClickListener(view -> onJumpClick(view));

        findViewById(ViewResIds.jump_bridge_btn)
                .setOnClickListener(view -> jumpBridgePage(view));

        findViewById(ViewResIds.jump_invite)
                .setOnClickListener(view -> jumpInvitePage(view));

        findViewById(ViewResIds.jump_rtc_room)
                .setOnClickListener(view -> jumpRtcRoomPage(view));

        findViewById(ViewResIds.debug_x5_url)
                .setOnClickListener(view -> openX5DebugPage(view));

        titleBar.setNavigationOnClickListener(view -> onNavigationClick(view));
    }

    private void onJumpClick(View view) {
        // The trimmed input is saved before opening, even when empty, so the field shows it on the
        // next visit.
        final String url = urlInput.getText().toString().trim();
        WebviewDebugSharePreferencesManager.INSTANCE.setWebviewModuleInfo(url);
        KaraWebViewHelper.startWebView(url);
    }

    /**
     * Preset pages open directly and do not overwrite the saved URL.
     */
    public static void jumpBridgePage(View view) {
        final String url = "https://web.example/minigame/api/index.html?_tde_id=12309";
        KaraWebViewHelper.startWebView(url);
    }

    public static void jumpInvitePage(View view) {
        final String url = "https://web.example/minigame/webandLanding/index.html";
        KaraWebViewHelper.startWebView(url);
    }

    public static void jumpRtcRoomPage(View view) {
        final String url = "https://web.example/minigame/feeds/index.html?_wv=2053&_hwvbg=ffff0055&lightMode=0";
        KaraWebViewHelper.startWebView(url);
    }

    public static void openX5DebugPage(View view) {
        final String url = "http://debugtbs.qq.com";
        KaraWebViewHelper.startWebView(url);
    }

    /**
     * Closes the debug screen.
     */
    private void onNavigationClick(View view) {
        finish();
    }
}
