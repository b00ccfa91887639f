/*
 * Video info that holds several playable URLs, each tagged with a definition, and picks one for a
 * requested definition. addUrl builds the list lazily. findUrlByDefinition maps the request to a
 * target definition, searches linearly and falls back to the first URL. ExtMvUrl holds one URL
 * with its size and definition and can be written to and read from an Android Parcel.
 */
package cn.zenrevik.base.bean.online;

import android.os.Parcel;
import android.os.Parcelable;

import cn.zenrevik.base.bean.quku.MvInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ExtMvInfo extends MvInfo {

	public ArrayList<ExtMvUrl> urls;

	public ExtMvInfo() {
		super("ext_mv");
	}

	/**
	 * Null URLs are ignored. The list is created on the first real add, so urls stays null until
	 * then.
	 */
	public void addUrl(ExtMvUrl url) {
		if (url == null)
			return;
		if (urls == null)
			urls = new ArrayList<ExtMvUrl>(3);
		urls.add(url);
	}

	public String getUrlByDefinition(int def) {
		ExtMvUrl url = findUrlByDefinition(def);
		if (url != null) {
			return url.getUrl();
		}
		return null;
	}

	/**
	 * Returns null only when no URL has been added. A request of 720 or 1080 looks for 720, and
	 * 480 or 596 looks for 480. Any other value looks for the first entry's own definition, which
	 * matches at index 0. With entries of definition 480 and 720, a request of 1080 returns the
	 * 720 entry, and a request of 360 returns the first entry. When nothing matches, the first
	 * entry is returned.
	 */
	public ExtMvUrl findUrlByDefinition(int def) {
		if (urls == null || urls.size() < 1)
			return null;
		int tmpDef = urls.get(0).getDefinition();
		switch (def) {
		case 720:
		case 1080:
			tmpDef = 720;
			break;
		case 480:
		case 596:
			tmpDef = 480;
			break;
		}
		for (int i = 0; i < urls.size(); i++) {
			ExtMvUrl item = urls.get(i);
			if (item.getDefinition() == tmpDef)
				return item;
		}
		return urls.get(0);
	}
	public static class ExtMvUrl implements Serializable, Parcelable {

		String url;
		long size;
		int definition;

		public ExtMvUrl() {

		}

		public int getDefinition() {
			return definition;
		}

		public long getSize() {
			return size;
		}

		public String getUrl() {
			return url;
		}

		public void setDefinition(int definition) {
			this.definition = definition;
		}

		public void setSize(long size) {
			this.size = size;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * The write order url, size, definition must match the read order in the Parcel
		 * constructor, or fields are read back into the wrong slots.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(url);
			dest.writeLong(size);
			dest.writeInt(definition);
		}

		public static final Parcelable.Creator<ExtMvUrl> CREATOR = new Parcelable.Creator<ExtMvUrl>() {
			public ExtMvUrl createFromParcel(Parcel source) {
				return new ExtMvUrl(source);
			}

			public ExtMvUrl[] newArray(int size) {
				return new ExtMvUrl[size];
			}
		};

		protected ExtMvUrl(Parcel in) {
			url = in.readString();
			size = in.readLong();
			definition = in.readInt();
		}
	}
}
