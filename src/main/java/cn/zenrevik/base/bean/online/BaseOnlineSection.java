/*
 * Abstract data holder for one block of an online page: many plain header fields, each set and
 * read through its own accessor, plus an ordered list of BaseQukuItem entries. The list starts
 * empty and is shared by reference, so items added through addItem, insertItem or addItems, or
 * through the list that getItems returns, all change the same object. Each subclass in this
 * package overrides only getSectionKind, which links a section to a CacheManager value or to null.
 * OnlineRootInfo keeps these sections in order and sums their getItemCount, and OnlineSectionItem
 * copies their header fields.
 */
package cn.zenrevik.base.bean.online;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.ui.online.section.CacheManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOnlineSection {
	private String type;
	private String title;
	private String imageUrl;
	private String backgroundUrl;//背景图
	private String iconUrl;//icon
	private String label;//标签
	private String footerText;//底部文字
	private String actionUrl;
	private String subTitle;
	private String jumpUrl;
	private String extraInfo;
	private String headerTitle;
	private String description;
	private String sectionName;
	private int offset;
	private int columnCount;
	private int sectionType;
	private long expireTime;
	private String key;
	private boolean visible;
	/**
	 * Nested search data with a wildcard element type, so items read from it come back untyped; it
	 * stays null until setSearchSet is called.
	 */
	private SearchSetBase<?> searchSet;
	public int getOffset() {
		return offset;
	}
	public long getExpireTime() {
		return expireTime;
	}
	public int getSectionType() {
		return sectionType;
	}
	public int getColumnCount() {
		return columnCount;
	}
	public int getDisplayType() {
		return displayType;
	}
	public void setHeaderTitle(String headerTitle) {
		this.headerTitle = headerTitle;
	}
	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}
	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public void setFooterText(String footerText) {
		this.footerText = footerText;
	}
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public void setRefreshTime(long refreshTime) {
		this.refreshTime = refreshTime;
	}
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	private String sourceId;
	private int position;
	private int displayType;
	private boolean selected;
	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	/**
	 * Inserts into the live items list and shifts later entries right. List.add throws
	 * IndexOutOfBoundsException when index is negative or greater than getItemCount(). For
	 * example, index 3 on a two-item list throws, and index 2 appends.
	 */
	public void insertItem(int index,BaseQukuItem item)
	{
		items.add(index,item);
	}
	private long refreshTime;
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	public void addItem(BaseQukuItem item)
	{
		items.add(item);
	}
	private String tagName;
	private long createTime;
	private int weight;
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Appends in the argument's order. A null argument makes addAll throw NullPointerException.
	 */
	public void addItems(List<BaseQukuItem> itemsAdded)
	{
		items.addAll(itemsAdded) ;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public String getHeaderTitle() {
		return headerTitle;
	}
	/**
	 * Replaces the list by reference, so the caller's list becomes the section's list. A null
	 * argument makes getItemCount and the add methods throw NullPointerException later.
	 */
	public void setItems(List<BaseQukuItem> items) {
		this.items = items;
	}
	public String getActionUrl() {
		return actionUrl;
	}
	
	public void setSearchSet(SearchSetBase<?> searchSet) {
		this.searchSet = searchSet;
	}
	public String getJumpUrl() {
		return jumpUrl;
	}
	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;
	}
	public String getFooterText() {
		return footerText;
	}
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}
	public String getSourceId() {
		return sourceId;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getPosition() {
		return position;
	}
	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}
	public long getRefreshTime() {
		return refreshTime;
	}
	public String getExtraInfo() {
		return extraInfo;
	}
	public String getBackgroundUrl() {
		return backgroundUrl;
	}
	public int getWeight() {
		return weight;
	}
	/**
	 * Turns a null key into an empty string and stores it, so this getter never returns null.
	 * OnlineSectionItem therefore also receives a non-null key.
	 */
	public String getKey() {
		if(key==null){
			key="";
		}
		return key;
	}
	public String getDescription() {
		return description;
	}
	public String getLabel() {
		return label;
	}
	public long getCreateTime() {
		return createTime;
	}
	public String getTagName() {
		return tagName;
	}
	public String getTitle() {
		return title;
	}
	public boolean getVisible() {
		return visible;
	}
	/**
	 * OnlineRootInfo.hasNoItems adds this value up over all of its sections.
	 */
	public int getItemCount() {
		return items.size();
	}
	/**
	 * Returns the live list, not a copy. Changes made through it appear in getItemCount and in
	 * every other holder of the same list.
	 */
	public List<BaseQukuItem> getItems() {
		return items;
	}
	public SearchSetBase<?> getSearchSet() {
		return searchSet;
	}
	public String getSectionName() {
		return sectionName;
	}
	private List<BaseQukuItem> items = new ArrayList<BaseQukuItem>();

	/**
	 * Subclasses report the CacheManager value they belong to. AddMoreSection, DefaultSection and
	 * MyModuleSection return null, so null is a valid result for callers to handle.
	 */
	abstract public CacheManager getSectionKind();
	
	public String getType() {
		return type;
	}
	public boolean getSelected() {
		return selected;
	}
}
