/*
 * The top item list, tagged "root", whose children are sections. It also holds a title,
 * description, icon link, update time and a ValueHolder. getSections and getLastSection read the
 * children as SectionInfo, so only SectionInfo children should be added.
 */
package cn.zenrevik.base.bean.quku;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RootInfo extends BaseQukuItemList {

    /**
     * Public, non-final statics assigned in the static block below, so any code can change them.
     */
    public static String BILLBOARD_TYPE;
    public static String GRID_MENU_TYPE;
    private String desc;
    private String iconUrl;
    private String title3;
    private long updateTime;
    private ValueHolder valueHolder;

    static {
        GRID_MENU_TYPE = "grid_menu";
        BILLBOARD_TYPE = "billbord";
    }

    public RootInfo() {
        super("root");
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    /**
     * Returns null when there are no children. A last child that is not a SectionInfo makes the
     * cast throw.
     */
    public SectionInfo getLastSection() {
        List<BaseQukuItem> sections = getChildList();
        if (sections == null || sections.size() == 0) {
            return null;
        }
        return (SectionInfo) sections.get(sections.size() - 1);
    }

    /**
     * Returns a new list on each call, or an immutable empty list when there are no children, so
     * callers must not add to the result in that case. Unlike KuBillBoardInfo.getTabs, a child of
     * another type lets the ClassCastException escape.
     */
    public List<SectionInfo> getSections() {
        List<BaseQukuItem> children = getChildList();
        if (children == null || children.size() == 0) {
            return Collections.emptyList();
        }
        List<SectionInfo> sections = new ArrayList();
        int index = 0;
        while (index < children.size()) {
            sections.add((SectionInfo) children.get(index));
            index++;
        }
        return sections;
    }

    public String getTitle3() {
        return this.title3;
    }

    public String getDesc() {
        return this.desc;
    }

    public ValueHolder getValueHolder() {
        return this.valueHolder;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Null or unparsable text, such as "12a", sets 0 and drops any earlier value. "1700" gives
     * 1700.
     */
    public void setUpdateTime(String updateTime) {
        long value = 0;
        try {
            value = Long.parseLong(updateTime);
        } catch (NumberFormatException e) {
        }
        this.updateTime = value;
    }

    public void setTitle3(String title) {
        this.title3 = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setValueHolder(ValueHolder valueHolder) {
        this.valueHolder = valueHolder;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
