/*
 * Passes a category between Android components as a Parcelable: writeToParcel writes id and then
 * name, and CREATOR turns a parcel back into a CategoryBean through the constructor that reads
 * them.
 */
package cn.zenrevik.tingshu.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A category of books: its id and name. */
public class CategoryBean implements Parcelable {
    public int id;
    public String name;

    public CategoryBean() {
    }

    /**
     * Reads in writeToParcel's order, id before name, so the two methods must change together.
     */
    protected CategoryBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel in) {
            return new CategoryBean(in);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };
}
