/*
 * A Parcelable bag of options for showing a web page: a URL, a title, a set of flags and a
 * duration. writeToParcel and CREATOR.createFromParcel must use the same field order: url, title,
 * nine flag bytes, the duration long, then three more flag bytes. The reader fills some fields
 * through setters and others directly, and each setter here only assigns. A fresh instance holds
 * an empty url, a null title, all flags false and a duration of 0.
 */
package com.lordaren.lib_elbetix_base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ElbeTixParams implements Parcelable {
    /**
     * Defaults to the empty string, but after a parcel round trip this holds whatever readString
     * returns, which is null if null was written.
     */
    public String url = "";
    public String title;
    public boolean transparent = false;
    public boolean cancelable = false;
    public boolean showTitleBar = false;
    public boolean hideLoading = false;
    public boolean immersive = false;
    public boolean keepScreenOn = false;
    public boolean hardwareAccelerated = false;
    public boolean showCloseButton = false;
    public boolean disableGesture = false;
    /**
     * Stored and parcelled as a long; the default is 0.
     */
    public long duration = 0;
    public boolean preload = false;
    public boolean noCache = false;
    /** A back press closes the page at once, without stepping back in the web view's history. */
    public boolean closeOnBackPressed = false;

    public ElbeTixParams() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are read back by position, not by name, so reordering any write here without the
        // matching read shifts every later value.
        dest.writeString(url);
        dest.writeString(title);
        // Each boolean takes one byte, 1 for true and 0 for false. The reader treats any nonzero
        // byte as true.
        dest.writeByte((byte) (transparent ? 1 : 0));
        dest.writeByte((byte) (cancelable ? 1 : 0));
        dest.writeByte((byte) (showTitleBar ? 1 : 0));
        dest.writeByte((byte) (hideLoading ? 1 : 0));
        dest.writeByte((byte) (immersive ? 1 : 0));
        dest.writeByte((byte) (keepScreenOn ? 1 : 0));
        dest.writeByte((byte) (hardwareAccelerated ? 1 : 0));
        dest.writeByte((byte) (showCloseButton ? 1 : 0));
        dest.writeByte((byte) (disableGesture ? 1 : 0));
        // The duration sits between disableGesture and preload. Writing it as a byte, or moving
        // it, would misread the three flags that follow.
        dest.writeLong(duration);
        dest.writeByte((byte) (preload ? 1 : 0));
        dest.writeByte((byte) (noCache ? 1 : 0));
        // A new field must be added at the same position on both the write side and the read side.
        dest.writeByte((byte) (closeOnBackPressed ? 1 : 0));
    }

    public static final Creator<ElbeTixParams> CREATOR = new Creator<ElbeTixParams>() {
        @Override
        public ElbeTixParams createFromParcel(Parcel source) {
            // This starts from defaults, and every field is then overwritten from the parcel in
            // write order.
            ElbeTixParams params = new ElbeTixParams();
            params.url = source.readString();
            params.setTitle(source.readString());
            params.setTransparent(source.readByte() != 0);
            params.cancelable = source.readByte() != 0;
            params.setShowTitleBar(source.readByte() != 0);
            params.hideLoading = source.readByte() != 0;
            params.setImmersive(source.readByte() != 0);
            params.keepScreenOn = source.readByte() != 0;
            params.setHardwareAccelerated(source.readByte() != 0);
            params.showCloseButton = source.readByte() != 0;
            params.disableGesture = source.readByte() != 0;
            params.setDuration(source.readLong());
            params.preload = source.readByte() != 0;
            params.noCache = source.readByte() != 0;
            params.closeOnBackPressed = source.readByte() != 0;
            return params;
        }

        @Override
        public ElbeTixParams[] newArray(int size) {
            // The array's slots are null, as Parcelable requires.
            return new ElbeTixParams[size];
        }
    };

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;

    }

    public boolean isPreload() {
        return preload;
    }

    public boolean isCloseOnBackPressed() {
        return closeOnBackPressed;
    }

    public boolean isNoCache() {
        return noCache;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }


    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    public boolean isHideLoading() {
        return hideLoading;
    }

    public boolean isImmersive() {
        return immersive;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public boolean isHardwareAccelerated() {
        return hardwareAccelerated;
    }

    public void setHardwareAccelerated(boolean hardwareAccelerated) {
        this.hardwareAccelerated = hardwareAccelerated;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }
}
