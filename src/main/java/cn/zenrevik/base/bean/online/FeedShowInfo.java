/*
 * Quku item for a feed entry: channel and type names, a rank, a play count and play text, extra
 * text and several link URLs, all kept as independent fields. The no-argument constructor tags the
 * item with the type string "feed_show". The other constructor passes any type string through to
 * BaseQukuItem.
 */
package cn.zenrevik.base.bean.online;

import cn.zenrevik.base.bean.quku.BaseQukuItem;

public class FeedShowInfo extends BaseQukuItem{
	/**
	 * Lets the same field set be used under a different item type string.
	 */
	public FeedShowInfo(String type) {
		super(type);
	}
	public FeedShowInfo() {
		super("feed_show");
	}
	private String channelName;                    
	private int rank;
	private String typeName;
	private String sourceTag;
	private String playText;
	private String shareUrl2;
	private String extraText;
	/**
	 * Numeric count kept separately from playText. Setting one does not update the other.
	 */
	private long playCount;
	private String linkUrl;
	/**
	 * moreUrl and moreTitle are set and read independently. Nothing here ties them together or
	 * checks either for null.
	 */
	private String moreUrl;
	private String moreTitle;
	public String getMoreTitle() {
		return moreTitle;
	}
	public String getMoreUrl() {
		return moreUrl;
	}
	public String getChannelName() {
		return channelName;
	}
	public int getRank() {
		return rank;
	}
	public String getTypeName() {
		return typeName;
	}
	public String getSourceTag() {
		return sourceTag;
	}
	public String getPlayText() {
		return playText;
	}
	public String getShareUrl2() {
		return shareUrl2;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public String getExtraText() {
		return extraText;
	}
	public long getPlayCount() {
		return playCount;
	}
	public void setMoreTitle(String moreTitle) {
		this.moreTitle = moreTitle;
	}
	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}
	public void setPlayText(String playText) {
		this.playText = playText;
	}
	public void setShareUrl2(String shareUrl2) {
		this.shareUrl2 = shareUrl2;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public void setExtraText(String extraText) {
		this.extraText = extraText;
	}
	public void setPlayCount(long playCount) {
		this.playCount = playCount;
	}
	
}
