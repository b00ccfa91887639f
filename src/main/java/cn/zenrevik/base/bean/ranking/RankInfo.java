/*
 * Plain data holder for one ranking list: its id, name, subtitle, image URL, song count, update
 * date as text, and integer fields for order, trend, change, level and type. Every getter returns
 * its field as last set, and no field is checked or derived from another.
 */
package cn.zenrevik.base.bean.ranking;

public class RankInfo {

	/**
	 * Kept as text, unlike the numeric rank id, so it is returned exactly as supplied.
	 */
	private String updateDate;
	private long rankId;// 排行榜id
	/**
	 * Order and trend have no default other than 0 and no range is enforced on them.
	 */
	private int order;
	private int songCount;
	private int rankChange;// 排行榜变化
	private String subTitle;// 描述
	private String rankName;// 名字
	private int rankLevel;// 排行等级
	private int rankType;// 类型
	private String imageUrl;// 图片路径
	private int trend;

	public int getOrder() {
		return order;
	}

	public int getTrend() {
		return trend;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public String getRankName() {
		return rankName;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getSongCount() {
		return songCount;
	}

	public long getRankId() {
		return rankId;
	}

	public int getRankChange() {
		return rankChange;
	}

	public int getRankLevel() {
		return rankLevel;
	}

	public int getRankType() {
		return rankType;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setTrend(int trend) {
		this.trend = trend;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setRankName(String rankName) {
		this.rankName = rankName;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setSongCount(int songCount) {
		this.songCount = songCount;
	}

	public void setRankId(long rankId) {
		this.rankId = rankId;
	}

	public void setRankChange(int rankChange) {
		this.rankChange = rankChange;
	}

	public void setRankLevel(int rankLevel) {
		this.rankLevel = rankLevel;
	}

	public void setRankType(int rankType) {
		this.rankType = rankType;
	}

}
