/*
 * Flat copy of a section's header fields, taken once from a BaseOnlineSection at construction; the
 * items list and the search set are not copied. Three fields hold values under other names: the
 * section's tag name goes into footerText, its footer text into jumpUrl and its jump URL into
 * tagName. getTagName, getFooterText and getJumpUrl read those fields back, so each getter returns
 * the value of the matching section getter. Only description and idList can change after
 * construction.
 */
package cn.zenrevik.base.bean.online;

import java.util.ArrayList;

public class OnlineSectionItem {
	private String title;

    private String key;

    private String label;

    private String type;
    
    private String imageUrl;
    
    private String iconUrl;

    private String actionUrl;

    private String subTitle;

    private String headerTitle;
    
    private String backgroundUrl;
    
    private String footerText;
    
    private String description;
    
    private String jumpUrl;
    
    private String tagName;
    
    /**
     * Not taken from the section, so it stays null until setIdList is called.
     */
    private ArrayList<Integer> idList;
    
    private int sectionType;
    
    private long expireTime;

    private long createTime;
    
    private String extraInfo;
    
    private int position;
    
    private boolean visible;
    
    private long refreshTime;
    
    private int columnCount;
    
    private String sourceId;
    
    private int displayType;

    public final static int FLAG_DEFAULT = 1;

    /**
     * Values are copied once, so later changes to the section do not appear here. A null section
     * throws NullPointerException at the first getter.
     */
    public OnlineSectionItem(BaseOnlineSection item)
    {
        sectionType = item.getSectionType();
        position = item.getPosition();
        columnCount = item.getColumnCount();
        createTime = item.getCreateTime();
        title = item.getTitle();
        key = item.getKey();
        label = item.getLabel();
        type = item.getType();
        imageUrl = item.getImageUrl();
        iconUrl = item.getIconUrl();
        actionUrl = item.getActionUrl();
        subTitle = item.getSubTitle();
        headerTitle = item.getHeaderTitle();
        backgroundUrl = item.getBackgroundUrl();
        // Cross-stored values: footerText receives the tag name, jumpUrl the footer text and
        // tagName the jump URL.
        footerText = item.getTagName();
        jumpUrl = item.getFooterText();
        description = item.getDescription();
        tagName = item.getJumpUrl();
        extraInfo = item.getExtraInfo();
        visible = item.getVisible();
        refreshTime = item.getRefreshTime();
        sourceId = item.getSourceId();
        displayType = item.getDisplayType();
        expireTime = item.getExpireTime();
    }

	public String getHeaderTitle() {
		return headerTitle;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	/**
	 * Reads tagName, which holds the section's jump URL.
	 */
	public String getJumpUrl() {
		return tagName;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * Reads jumpUrl, which holds the section's footer text.
	 */
	public String getFooterText() {
		return jumpUrl;
	}

	public String getType() {
		return type;
	}

	public String getSourceId() {
		return sourceId;
	}

	public int getPosition() {
		return position;
	}

	public long getRefreshTime() {
		return refreshTime;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public ArrayList<Integer> getIdList() {
		return idList;
	}

	public String getBackgroundUrl() {
		return backgroundUrl;
	}

	public String getKey() {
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

	/**
	 * Reads footerText, which holds the section's tag name.
	 */
	public String getTagName() {
		return footerText;
	}

	public String getTitle() {
		return title;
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

	public boolean getVisible() {
		return visible;
	}

	public void setIdList(ArrayList<Integer> idList) {
		this.idList = idList;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
