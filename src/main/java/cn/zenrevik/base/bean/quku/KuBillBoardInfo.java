/*
 * An item list tagged "kubillboard" that carries a title, subtitle, image, link and sort order,
 * and whose children are read back as tabs.
 */
package cn.zenrevik.base.bean.quku;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KuBillBoardInfo extends BaseQukuItemList {

    private String imageUrl2;
    private int sortOrder;
    private String subtitle3;
    private String title2;
    private String url;

    public KuBillBoardInfo() {
        super("kubillboard");
        this.sortOrder = 0;
    }

    public String getTitle2() {
        return this.title2;
    }

    public String getSubtitle3() {
        return this.subtitle3;
    }

    public String getImageUrl2() {
        return this.imageUrl2;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    /**
     * Returns a new list on each call, or an immutable empty list when there are no children. A
     * child that is not a TabInfo ends the copy through the caught ClassCastException, so only the
     * tabs before it are returned.
     */
    public List<TabInfo> getTabs() {
        List<BaseQukuItem> children = getChildList();
        if (children == null || children.size() == 0) {
            return Collections.emptyList();
        }
        List<TabInfo> tabs = new ArrayList();
        try {
            for (int index = 0; index < children.size(); index++) {
                tabs.add((TabInfo) children.get(index));
            }
        } catch (ClassCastException e) {
        }
        return tabs;
    }

    public String getUrl() {
        return this.url;
    }

    public void setTitle2(String title) {
        this.title2 = title;
    }

    public void setSubtitle3(String subtitle) {
        this.subtitle3 = subtitle;
    }

    public void setImageUrl2(String imageUrl) {
        this.imageUrl2 = imageUrl;
    }

    /**
     * Parses the text as an int. Null or unparsable text, such as "1a", keeps the previous value,
     * which starts at 0.
     */
    public void setSortOrder(String sortOrder) {
        try {
            this.sortOrder = Integer.parseInt(sortOrder);
        } catch (Exception e) {
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
