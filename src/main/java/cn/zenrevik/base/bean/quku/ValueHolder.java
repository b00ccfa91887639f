/*
 * A string-keyed bag of loosely typed values passed along with pages, with public key names for
 * the common entries. Typed getters return a default when a key is absent or maps to null, and
 * clone copies every entry into a new holder.
 */
package cn.zenrevik.base.bean.quku;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ValueHolder {
	
	public static String KEY_IS_REFRESH = "isRefresh";
	
	public static String KEY_IS_FORCED_LOAD_CACHE = "isForcedLoadCache";
	
	public static String KEY_IS_LOADING_MORE = "isLoadingMore";
	
	public static String KEY_IS_PUSH = "isPush";
	
	public static String KEY_PAGE_DEPTH = "pageDepth";
	
	// 页面来源
	public static String KEY_PAGE_PSRC = "pagePsrc";
		
	public static String KEY_IS_RING = "isRing";
	
	public static String KEY_SECTION_INDEX = "sectionIndex";
	
	public static String KEY_IS_SEARCH_RESULT = "isSearchResult";
		
	public static String KEY_QUKU_TYPE = "qukuType";
	
	public static String KEY_TITLE = "title";
	
	// 图标地址
	public static String KEY_IMAGE_URL = "imageUrl";
	
	// 图片路径
	public static String KEY_IMAGE_PATH = "imagePath";
	
	public static String KEY_DESCRIPTION = "description";
	
	public static String KEY_PUBLISH = "publish";
	
	public static String KEY_ID = "id";	
	
	public static String KEY_DIGEST = "digest";
	
	// 分类下Tab id
	public static String KEY_MUSIC_TAB_ID = "musicTabId";
	
	// 分类下Tab所属的分类
	public static String KEY_MUSIC_TAB_DIGEST = "musicTabDigest";
	
	public static String KEY_ARTIST = "artist";
	
	public static String KEY_ARTIST_CATE = "artistCate";
	
	public static String KEY_ALBUM = "album";
	
	public static String KEY_ARTIST_TYPE = "artistType";
	
	public static String KEY_ARTIST_MUSIC_COUNT = "artistMusicCount";
	
	public static String KEY_ARTIST_MV_COUNT = "artistMvCount";
	
	public static String KEY_ARTIST_ALBUM_COUNT = "artistAlbumCount";
	
	public static String KEY_CATEGORY_TYPE = "categoryType";
	
	public static String KEY_CATEGORY_MUSIC_COUNT = "categoryMusicCount";
	
	public static String KEY_CATEGORY_SONGLIST_COUNT = "categorySonglistCount";
	
	public static String KEY_QUKU_LEVEL = "qukuLevel";
	
	public static String KEY_IS_TAB = "isTab";
	
	// boolean
	public static String KEY_IS_TAB_NEED_SAVE_HISTORY = "isTabNeedSaveHistory";
	
	public static String KEY_URL = "url";
	
	public static String KEY_IS_LOAD_FAILED = "isLoadFailed";
	
	/**
	 * Holds all entries; null values are allowed and read back as absent by the typed getters.
	 */
	private Map<String, Object> values = new HashMap<String, Object>();
	
	/**
	 * Copies the entries into a fresh map, so later puts on either holder do not affect the other,
	 * but the value objects themselves are shared.
	 */
	@Override
	public ValueHolder clone() {
		ValueHolder newValueHolder = new ValueHolder();
		Set<String> keys = values.keySet();
		for (String k : keys) {
			newValueHolder.put(k, values.get(k));
		}
		return newValueHolder;
	}
	
	/**
	 * Missing key gives false; a stored value that is not a Boolean throws ClassCastException.
	 */
	public boolean getBoolean(String key) {
		Object o = values.get(key);
		if (o == null) {
			return false;
		}
		return (Boolean) o;
	}
	
	/**
	 * Missing key gives 0; the cast is exact, so a stored Long or String throws ClassCastException
	 * instead of converting.
	 */
	public int getInt(String key) {
		Object o = values.get(key);
		if (o == null) {
			return 0;
		}
		return (Integer) o;
	}
	
	/**
	 * Parses the value's text, so an Integer, a Long or a numeric string all work, e.g. 42 or "42"
	 * give 42, while "abc" gives 0 rather than throwing.
	 */
	public long getLong(String key) {
		Object o = values.get(key);
		if (o == null) {
			return 0;
		}
		try {
			return Long.parseLong(o.toString());
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * Missing key gives "" rather than null; a non-String value throws ClassCastException.
	 */
	public String getString(String key) {
		Object o = values.get(key);
		if (o == null) {
			return "";
		}
		return (String) o;
	}
	
	public Object getObject(String key) {
		return values.get(key);
	}
	
	/**
	 * Swaps in a new empty map instead of clearing the old one.
	 */
	public void clear() {
		values = new HashMap<String, Object>();
	}
	
	/**
	 * An existing key is overwritten.
	 */
	public void put(String key, Object value) {
		values.put(key, value);
	}
}
