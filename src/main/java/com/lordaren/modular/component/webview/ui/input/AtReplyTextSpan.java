/*
 * Tags a run of text with a nickname and user id, coloured like a ForegroundColorSpan, and can be
 * written to and read from a Parcel. When willRemove is true, updateDrawState paints white text on
 * a link-coloured background instead of the span's own colour. The parcel holds the parent's
 * colour first, then nick, then uid.
 */
package com.lordaren.modular.component.webview.ui.input;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import app.resources2.ColorRes2;

import app.core.AppContextHolder2;

public class AtReplyTextSpan extends ForegroundColorSpan implements Parcelable {

    /**
     * Description: 昵称
     */
    public String nick;

    /**
     * Description: 用户uid
     */
    public long uid;

    /**
     * Description: 是否需要删除，为 true 时以高亮背景绘制
     */
    public boolean willRemove;

    public static final Creator<AtReplyTextSpan> CREATOR = new Creator<AtReplyTextSpan>() {
        @Override
        public AtReplyTextSpan createFromParcel(Parcel in) {
            return new AtReplyTextSpan(in);
        }

        @Override
        public AtReplyTextSpan[] newArray(int size) {
            return new AtReplyTextSpan[size];
        }
    };


    /**
     * Reads in the same order writeToParcel writes: colour via super, then nick, then uid.
     * willRemove is not in the parcel, so a span read back starts with it false.
     */
    public AtReplyTextSpan(@NonNull Parcel src) {
        super(src);
        this.nick = src.readString();
        this.uid = src.readLong();
    }

    public AtReplyTextSpan(int color, String nick, long uid) {
        super(color);
        this.nick = nick;
        this.uid = uid;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The highlighted state sets both the text and background colours and skips the parent, so
        // the span's own colour is not drawn.
        if (willRemove) {
            ds.setColor(AppContextHolder2.getResources().getColor(ColorRes2.kk_color_white));
            ds.bgColor = AppContextHolder2.getResources().getColor(ColorRes2.kk_color_link);
            return;
        }
        super.updateDrawState(ds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(nick);
        dest.writeLong(uid);
    }

    @Override
    @NonNull
    public String toString() {
        return "AtReplyTextSpan{"
                + "nick='" + nick + '\''
                + ", uid=" + uid
                + ", willRemove=" + willRemove
                + '}';
    }
}
