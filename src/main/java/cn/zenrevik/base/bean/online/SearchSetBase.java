/*
 * Generic page of results. It holds a typed item list, paging values (page index, page size, total
 * count), a keyword, a type, a category and a sort name, plus URLs for the next page, the data,
 * more results, an image and an icon. Every value is a plain field set and read on its own.
 * Nothing validates the values or keeps them in step, so the total count, page index and page size
 * are never derived from the item list.
 */
package cn.zenrevik.base.bean.online;

import java.util.ArrayList;
import java.util.List;

public class SearchSetBase<T> {
	/**
	 * Paging starts at index 0 until setPageIndex changes it.
	 */
	private int pageIndex=0;
	private long timestamp;
	private long updateTime;
	private String keyword;
	private String type;
	private String category;
	private String sortName;
	private int pageSize;
	private String nextUrl;
	private String dataUrl;
	private String moreUrl;
	private String typeName;
	private String styleName;
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Stores the caller's list by reference. A null argument makes getItems return null.
	 */
	public void setItems(List<T> items) {
		this.items = items;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}

	public void setExtraText(String extraText) {
		this.extraText = extraText;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Package-private, so classes in this package can reach the list without the getters. It
	 * starts as an empty list.
	 */
	List<T> items = new ArrayList<T>();
	private String imageUrl;
	private String iconUrl;
	private String name;
	private String linkUrl;
	private String extraText;
	private String hint;
	/**
	 * Backs getTotalCount and setTotalCount. It is not updated when items change, so three items
	 * can sit beside a total of 0.
	 */
	private int totalCount2 = 0;
	public int getPageIndex() {
		return pageIndex;
	}

	public String getDataUrl() {
		return dataUrl;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getStyleName() {
		return styleName;
	}

	public int getTotalCount() {
		return totalCount2;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getType() {
		return type;
	}

	/**
	 * Returns the live list, so adding to it changes this set.
	 */
	public List<T> getItems() {
		return items;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getName() {
		return name;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getCategory() {
		return category;
	}

	public String getMoreUrl() {
		return moreUrl;
	}

	public String getExtraText() {
		return extraText;
	}

	public String getNextUrl() {
		return nextUrl;
	}

	public String getSortName() {
		return sortName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getPageSize() {
		return pageSize;
	}

	public String getHint() {
		return hint;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount2 = totalCount;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
