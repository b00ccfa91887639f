/*
 * Holds the settings for one remote web view: size, a url or a list of urls, title, cookies, user
 * agent, request headers, extra data, a mode value, display flags, a start time and a SurfaceView.
 * All fields are public and the accessors only read or write them, so fields without setters, such
 * as mode, urls, headers, loading and transparent, are assigned directly. Getters return the
 * stored lists, bundles and view themselves, so changes made through a returned object show up in
 * the config.
 */
package app.remoteview;

import android.os.Bundle;
import android.view.SurfaceView;

import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData;

import java.util.List;

public class RemoteViewConfig {
    /**
     * No range check is done on height or width; zero or negative values are stored as given.
     */
    public int height;
    public int width;

    //远程窗口加载的url
    public String url;

    //远程窗口的标题
    public String title;

    //是否透明
    public boolean transparent;

    //是否显示loading
    public boolean loading;
    // remote webview 类型
    public int mode;

    // cookie信息
    public List<WebCookieData> cookies;

    //url列表
    public List<String> urls;

    //自定义UA标识
    public String userAgent;

    //自定义请求Headers
    public Bundle headers;

    //额外数据
    public Bundle extras;

    //启动时间
    public long startTime;
    /**
     * Keeping the config alive also keeps this view referenced.
     */
    public SurfaceView surfaceView;

    public int getMode() {
        return mode;
    }

    public List<WebCookieData> getCookies() {
        return cookies;
    }

    public List<String> getUrls() {
        return urls;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public Bundle getHeaders() {
        return headers;
    }

    public Bundle getExtras() {
        return extras;
    }

    public long getStartTime() {
        return startTime;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isTransparent() {
        return transparent;

    }

    public void setCookies(List<WebCookieData> cookies) {
        this.cookies = cookies;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
