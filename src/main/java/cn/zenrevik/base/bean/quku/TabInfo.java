/*
 * Describes one tab inside a category page, such as a music, album, mv or artist tab, as a base
 * list item built with the key "tab". It carries ids for the related music tab, album and mv, a
 * title, an icon URL, a tab id, a type string and a position.
 */
package cn.zenrevik.base.bean.quku;

import java.io.Serializable;

/**
 * 分类详情中的专辑，歌单等分类的关于数据
 */
public class TabInfo extends BaseQukuItemList implements Serializable
{

	/**
	 * These four type names are public and not final, so code elsewhere can reassign them.
	 */
	public static String musicType = "music";
	public static String albumType = "album";
	public static String mvType = "mv";
	public static String artistType = "artist";
	private static final long serialVersionUID = -5334507657101417782L;
	private String musicTabId;
	private String albumId;
	private String mvId;
	private String title7;
	private String iconUrl;
	private String tabId;
	private String type6;
	/**
	 * Starts at 0 until setPosition is called.
	 */
	private int position=0;

	/**
	 * Stores into type6, which getType returns.
	 */
	public void setType5(String type5)
	{
		this.type6 = type5;
	}

	public String getType()
	{
		return type6;
	}

	public String getMusicTabId()
	{
		return musicTabId;
	}

	public String getAlbumId()
	{
		return albumId;
	}

	public String getMvId()
	{
		return mvId;
	}

	/**
	 * Reads title7, the field setTitle6 writes.
	 */
	public String getTitle6()
	{
		return title7;
	}

	public String getIconUrl()
	{
		return iconUrl;
	}

	public String getTabId()
	{
		return tabId;
	}

	public TabInfo()
	{
		super("tab");
	}

	public int getPosition()
	{
		return position;
	}

	public void setMusicTabId(String musicTabId)
	{
		this.musicTabId = musicTabId;
	}

	public void setAlbumId(String albumId)
	{
		this.albumId = albumId;
	}

	public void setMvId(String mvId)
	{
		this.mvId = mvId;
	}

	public void setTitle6(String title6)
	{
		this.title7 = title6;
	}

	public void setIconUrl(String iconUrl)
	{
		this.iconUrl = iconUrl;
	}

	public void setTabId(String tabId)
	{
		this.tabId = tabId;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

}
