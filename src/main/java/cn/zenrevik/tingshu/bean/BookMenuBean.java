/*
 * Carries a book menu between Android components as a Parcelable: writeToParcel flattens the four
 * fields, and CREATOR rebuilds the object through the Parcel constructor, which reads them back in
 * the same order.
 */
package cn.zenrevik.tingshu.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A book menu (a list of books put together under a title), and the page path it was opened from. */
public class BookMenuBean implements Parcelable {
    public int id;
    public String title;
    public String imgUrl;
    public String source;

    public BookMenuBean() {
    }

    /**
     * Reads the int and then the three strings in writeToParcel's order; a field added or moved on
     * one side only shifts every later read.
     */
    protected BookMenuBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        imgUrl = in.readString();
        source = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeString(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BookMenuBean> CREATOR = new Creator<BookMenuBean>() {
        @Override
        public BookMenuBean createFromParcel(Parcel in) {
            return new BookMenuBean(in);
        }

        @Override
        public BookMenuBean[] newArray(int size) {
            return new BookMenuBean[size];
        }
    };
}
