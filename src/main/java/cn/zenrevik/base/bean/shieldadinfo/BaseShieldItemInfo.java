package cn.zenrevik.base.bean.shieldadinfo;

import java.io.Serializable;

/**
 * Describes one item with a key, title, summary, icon URL, integer type, link URL and count, and
 * exposes string constants for the keys items may use. The key is set only by the one-argument
 * constructor and has no setter, so it stays fixed after construction; the no-argument constructor
 * leaves it null.
 */
public class BaseShieldItemInfo implements Serializable {
	
	/**
	 * Candidate values for the key field, e.g. new BaseShieldItemInfo(KEY_RED_GAME) creates an
	 * item whose getKey returns "redgame".
	 */
	public static final String KEY_RED_GAME = "redgame";

	public static final String KEY_RED_SHOW = "redShow";

	public static final String KEY_RED_MUSIC = "redMusic";
	
	public static final String KEY_RED_EARPHONE = "redEarPhone";
	
	public static final String KEY_RED_KSING = "redKSing";
	
	public static final String KEY_RED_TAB_SHOW = "redTabShow";

	private String key;

	private String title;

	private String summary;

	private String icon;

	private int type;

	private String url;
	
	/**
	 * Starts at 0 and changes only through setCount.
	 */
	private int count;
	
	public String getKey() {
		return key;
	}

	public String getUrl() {
		return url;
	}

	public int getCount() {
		return count;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public String getSummary() {
		return summary;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setType(int type) {
		this.type = type;
	}

	public BaseShieldItemInfo(String key) {
		this.key = key;
	}

	public BaseShieldItemInfo() {
	}

}
