/*
 * Recommended song list item built with the type key "Songlist_rcm"; setType4 stores its one type
 * string and getType returns it.
 */
package cn.zenrevik.base.bean.quku;

/**
 * 推荐歌单
 */
public class SongListInfoRcm extends BaseQukuItem
{
	private String type5;

	public SongListInfoRcm()
	{
		super("Songlist_rcm");
	}

	public void setType4(String type4)
	{
		this.type5 = type4;
	}

	public String getType()
	{
		return type5;
	}
	
}
