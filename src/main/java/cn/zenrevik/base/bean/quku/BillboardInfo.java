/*
 * A chart item typed BILLBOARD that adds chart text, color, URL, cover and rank to a list whose
 * children are read back as tabs. Because its type is BILLBOARD, the inherited getDisplayName
 * builds its text from the base title field.
 */
package cn.zenrevik.base.bean.quku;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillboardInfo extends BaseQukuItemList implements Serializable {

    private static final long serialVersionUID = -42891208448426748L;
    private String chartName;// 排行名称
    private String chartDesc;// 排行描述
    private String chartColor;// 排行背景色
    private String updateText;//更新说明
    private String chartUrl;
    /**
     * 0 until setChartRank parses a value.
     */
    private int chartRank = 0;
    private String chartCover;

    public BillboardInfo(){
        super(BILLBOARD);
    }

    public int getChartRank() {
        return this.chartRank;
    }

    /**
     * Collects children in order while each one is a TabInfo. The first other child ends the loop
     * through the caught ClassCastException, so children [tab, tab, music, tab] give only the
     * first two. An empty child list gives the immutable Collections.emptyList; otherwise the
     * result is a new ArrayList.
     */
    public List<TabInfo> getTabs() {
        List<BaseQukuItem> children = getChildList();
        if (children == null || children.size() == 0) {
            return Collections.emptyList();
        } else {
            List<TabInfo> tabs = new ArrayList<TabInfo>();
            try {
                for (int i = 0; i < children.size(); i++) {
                    TabInfo tab = (TabInfo) children.get(i);
                    tabs.add(tab);
                }
            } catch (ClassCastException e) {
            }
            return tabs;
        }
    }

    public String getUpdateText() {
        return this.updateText;
    }

    public String getChartColor() {
        return this.chartColor;
    }

    public String getChartUrl() {
        return chartUrl;
    }

    public String getChartName() {
        return this.chartName;
    }

    public String getChartDesc() {
        return this.chartDesc;
    }

    public String getChartCover(){
        return this.chartCover;
    }

    /**
     * Non-numeric or null text leaves the previous rank in place; "3" sets 3.
     */
    public void setChartRank(String chartRank) {
        try {
            this.chartRank = Integer.parseInt(chartRank);
        } catch (Exception e) {
        }
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

    public void setChartColor(String chartColor) {
        this.chartColor = chartColor;
    }

    public void setChartUrl(String chartUrl) {
        this.chartUrl = chartUrl;
    }

    public void setChartName(String name) {
        this.chartName = name;
    }

    public void setChartDesc(String desc) {
        this.chartDesc = desc;
    }

    public void setChartCover(String chartCover) {
        this.chartCover = chartCover;
    }


}
