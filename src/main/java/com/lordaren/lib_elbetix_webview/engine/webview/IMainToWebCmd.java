/*
 * Declares the commands a host passes into a web view implementation; the picture-chooser path and
 * its suffix may each be null.
 */
package com.lordaren.lib_elbetix_webview.engine.webview;

import androidx.annotation.Nullable;

import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData;

import java.util.List;

public interface IMainToWebCmd {

    void updateCookie(List<WebCookieData> cookies);

    void setBackGroundColor(int color);

    void setPicChoosePath(@Nullable String path, @Nullable String suffix);

    void reloadPage(String url);
}
