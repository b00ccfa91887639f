/*
 * Holds one song list entry for a list view: a base list item built with the type key "Songlist",
 * plus counters, dates, image and description fields, a recommendation section and a list of tags.
 * Callers fill it through setters, two of which parse numbers from strings, and read it back
 * through getters. Several setters store into a field under a different number suffix, so setName3
 * feeds getDisplayName and setTimestamp3 feeds getTimestamp4. getTagNames builds one display
 * string from the tag list.
 */
package cn.zenrevik.base.bean.quku;

import cn.zenrevik.base.bean.Tag;
import cn.zenrevik.base.bean.online.OnlineRecadSection;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * getCount reports score, not listenCount or playNum. getItemType() always returns 4.
 */
public class SongListInfo extends BaseQukuItemList implements Serializable,
		MultiItemEntity
{

	private static final long serialVersionUID = 770944824261161850L;

	// score:热度
	// name:歌单名称
	// listenCount 收听数
	// sourceType 类型（如专辑类型）
	// size 歌单大小
	// commentCount 评论数
	// introduction描述
	// url:歌单地址
	// createTime:创建时间

	// recadSection
	private String name4;
	private int index;
	private String artist;// 作者
	private String digest2;// 类型
	private String description3;// 描述
	private String imageUrl5;// 专辑图片地址
	private long updateDate;
	private String updateTime;
	private String publishDate;
	private long createTime;
	/**
	 * Public, unlike the other fields, so it can be read or written directly as well as through
	 * getSongListId and setSongListId.
	 */
	public String songListId;
	private String introduction;// 歌单描述
	private int listenCount;// 收听数
	private int sourceType;// 歌单类型
	private long size;// 歌单大小
	private int commentCount;// 评论数
	private int score;// 热度
	private int playNum;
	private boolean online2;// 是否网络歌单
	private String url;// 歌单地址
	private long timestamp4;

	private OnlineRecadSection recadSection;// 推荐部分
	private List<Tag> tags;

	public int getListenCount()
	{
		return listenCount;
	}

	public OnlineRecadSection getRecadSection()
	{
		return recadSection;
	}

	public long getTimestamp4()
	{
		return timestamp4;
	}

	public String getSongListId()
	{
		return songListId;
	}

	/**
	 * Joins each tag's name with commas, e.g. tags "Pop" and "Rock" give "Pop,Rock," and then
	 * "Pop,Rock"; a tag whose name is null adds "null" through string concatenation.
	 */
	public String getTagNames()
	{
		// A null or empty list returns "" early, which also keeps the trailing-comma removal below
		// from running on an empty builder.
		if (tags == null || tags.size() == 0)
		{
			return "";
		}
		StringBuilder sb = new StringBuilder();
		Iterator<Tag> it = tags.iterator();
		while (it.hasNext())
		{
			Tag s = it.next();
			sb.append(s.getName() + ",");
		}
		// Each append ends in a comma, so the last character is always that extra separator.
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	public String getIntroduction()
	{
		return introduction;
	}

	public List<Tag> getTags()
	{
		return tags;
	}

	public boolean isOnline2()
	{
		return online2;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public void setArtist(String artist)
	{
		this.artist = artist;
	}

	public void setDigest2(String digest2)
	{
		this.digest2 = digest2;
	}

	public void setDescription3(String description3)
	{
		this.description3 = description3;
	}

	public void setImageUrl5(String imageUrl5)
	{
		this.imageUrl5 = imageUrl5;
	}

	public void setUpdateDate(long updateDate)
	{
		this.updateDate = updateDate;
	}

	/**
	 * Parses a decimal string; on null, empty or non-numeric input the exception is swallowed and
	 * score keeps its earlier value, 0 if never set, e.g. "85" sets 85 while "hot" changes
	 * nothing.
	 */
	public void setScore(String str)
	{
		try
		{
			this.score = Integer.parseInt(str);
		}
		catch (Exception e)
		{
			// 非数字时忽略
		}
	}

	public void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}

	public void setPublishDate(String publishDate)
	{
		this.publishDate = publishDate;
	}

	public void setCreateTime(long createTime)
	{
		this.createTime = createTime;
	}

	/**
	 * Stores into name4, the field that getDisplayName returns.
	 */
	public void setName3(String name3)
	{
		this.name4 = name3;
	}

	public void setOnline2(boolean online2)
	{
		this.online2 = online2;
	}

	public void setPlayNum(int playNum)
	{
		this.playNum = playNum;
	}

	/**
	 * String overload with the same rule as setScore: input that Integer.parseInt rejects leaves
	 * playNum unchanged.
	 */
	public void setPlayNum(String str)
	{
		try
		{
			this.playNum = Integer.parseInt(str);
		}
		catch (Exception e)
		{
			// 非数字时忽略
		}
	}

	public void setCommentCount(int commentCount)
	{
		this.commentCount = commentCount;
	}

	public void setSize(long size)
	{
		this.size = size;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setSourceType(int sourceType)
	{
		this.sourceType = sourceType;
	}

	public void setListenCount(int listenCount)
	{
		this.listenCount = listenCount;
	}

	public void setRecadSection(OnlineRecadSection recadSection)
	{
		this.recadSection = recadSection;
	}

	/**
	 * Stores into timestamp4, which getTimestamp4 returns.
	 */
	public void setTimestamp3(long timestamp4)
	{
		this.timestamp4 = timestamp4;
	}

	public void setSongListId(String songListId)
	{
		this.songListId = songListId;
	}

	public void setIntroduction(String introduction)
	{
		this.introduction = introduction;
	}

	public void setTags(List<Tag> tags)
	{
		this.tags = tags;
	}

	/**
	 * Values set through setScore show up here, so a failed parse there leaves the count unchanged
	 * as well.
	 */
	@Override
	public int getCount()
	{
		return this.score;
	}

	public int getIndex()
	{
		return index;
	}

	public String getArtist()
	{
		return artist;
	}

	public SongListInfo()
	{
		// Passes the fixed type key "Songlist" to the base list class.
		super("Songlist");
	}

	public String getDigest2()
	{
		return digest2;
	}

	public String getDescription3()
	{
		return description3;
	}

	public String getImageUrl5()
	{
		return imageUrl5;
	}

	public long getUpdateDate()
	{
		return updateDate;
	}

	public String getUpdateTime()
	{
		return updateTime;
	}

	public String getPublishDate()
	{
		return publishDate;
	}

	public long getCreateTime()
	{
		return createTime;
	}

	public int getPlayNum()
	{
		return playNum;
	}

	public int getCommentCount()
	{
		return commentCount;
	}

	public long getSize()
	{
		return size;
	}

	public String getUrl()
	{
		return url;
	}

	public int getSourceType()
	{
		return sourceType;
	}

	@Override
	public String getDisplayName()
	{
		return name4;
	}

	/**
	 * A constant, so the adapter reading MultiItemEntity treats every instance as the same view
	 * type regardless of its data.
	 */
	@Override
	public int getItemType()
	{
		return 4;
	}

}
