/*
 * Carries the setup for one web view in thirteen final fields, each set once, by the constructor
 * or from a Parcel. writeToParcel writes them in field order, and the Parcel constructor reads
 * them in the same order. Booleans travel as ints, and the cookie list goes as a typed list read
 * back through WebCookieData.CREATOR. getId and getStartTime return the same value, and
 * getCallbackName returns the user agent field.
 */
package com.lordaren.karaoke.lib_remoteview.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData;

import java.util.ArrayList;
import java.util.List;

/**
 * What the remote process needs to create a web view on a surface: size, page(s), headers, user
 * agent, cookies and looks. The view's id is its start time. The callers fill the user agent with
 * the presentation class's name (RemoteViewWrapper), which the web side builds (callback name).
 */
public class WebViewCreationParamsModel implements Parcelable {

    private final long startTime;
    private final boolean transparent;
    private final Bundle extras;
    private final List<String> urls;
    private final int mode;
    private final String url;
    private final String title;
    private final int width;
    private final int height;
    private final Bundle headers;
    private final String userAgent;
    private final List<WebCookieData> cookies;
    private final boolean loading;

    public WebViewCreationParamsModel(long startTime, boolean transparent, Bundle extras, List<String> urls,
                                      int mode, String url, String title, int width, int height,
                                      Bundle headers, String userAgent, List<WebCookieData> cookies,
                                      boolean loading) {
        this.startTime = startTime;
        this.transparent = transparent;
        this.extras = extras;
        this.urls = urls;
        this.mode = mode;
        this.url = url;
        this.title = title;
        this.width = width;
        this.height = height;
        this.headers = headers;
        this.userAgent = userAgent;
        this.cookies = cookies;
        this.loading = loading;
    }

    /**
     * Any change to the write order must be repeated here; otherwise each later field reads
     * another field's bytes.
     */
    protected WebViewCreationParamsModel(Parcel in) {
        startTime = in.readLong();
        // Any nonzero int reads as true, which matches the 1 or 0 that writeToParcel writes.
        transparent = in.readInt() != 0;
        // Bundles are read with this class's loader so that Parcelable values inside them can be
        // resolved; headers at 976 does the same.
        extras = in.readBundle(getClass().getClassLoader());
        // A null list written by the sender comes back as null here.
        urls = in.createStringArrayList();
        mode = in.readInt();
        url = in.readString();
        title = in.readString();
        width = in.readInt();
        height = in.readInt();
        headers = in.readBundle(getClass().getClassLoader());
        userAgent = in.readString();
        // Unlike urls, cookies always comes back as a list: readTypedList fills this new
        // ArrayList, so a null written by the sender arrives as an empty list.
        cookies = new ArrayList<>();
        in.readTypedList(cookies, WebCookieData.CREATOR);
        loading = in.readInt() != 0;
    }

    /**
     * The id is the start time itself, so two views created with the same startTime share an id.
     */
    public long getId() {
        return startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public Bundle getExtras() {
        return extras;
    }

    public List<String> getUrls() {
        return urls;
    }

    public int getMode() {
        return mode;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bundle getHeaders() {
        return headers;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public List<WebCookieData> getCookies() {
        return cookies;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Returns userAgent, the same field getUserAgent returns; there is no separate callback field.
     */
    public String getCallbackName() {
        return userAgent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeInt(transparent ? 1 : 0);
        dest.writeBundle(extras);
        dest.writeStringList(urls);
        dest.writeInt(mode);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeBundle(headers);
        dest.writeString(userAgent);
        // Each cookie is written through its own writeToParcel, and WebCookieData.CREATOR rebuilds
        // it on the reading side.
        dest.writeTypedList(cookies);
        dest.writeInt(loading ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WebViewCreationParamsModel> CREATOR = new Creator<WebViewCreationParamsModel>() {
        @Override
        public WebViewCreationParamsModel createFromParcel(Parcel in) {
            return new WebViewCreationParamsModel(in);
        }

        @Override
        public WebViewCreationParamsModel[] newArray(int size) {
            return new WebViewCreationParamsModel[size];
        }
    };
}
