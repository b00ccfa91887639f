/*
 * Holds one crowdfunding campaign: a title, the singers taking part and two whole-number amounts,
 * raised and goal. Each value is stored and returned unchanged, with no checks and nothing
 * derived.
 */
package cn.zenrevik.base.bean;

import java.util.List;

/**
 * 众筹数据
 */
public class CrowdFoundingInfo {

    private String title;
    /**
     * The list reference is kept and handed back as given, so it is null until setSingers is
     * called.
     */
    private List<CrowdFoundingSingerInfo> singers;
    private int raised;
    private int goal;

    public String getTitle() {
        return title;
    }

    public List<CrowdFoundingSingerInfo> getSingers() {
        return singers;
    }

    public int getRaised() {
        return raised;
    }

    public int getGoal() {
        return goal;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setSingers(List<CrowdFoundingSingerInfo> singers) {
        this.singers = singers;
    }

    public void setRaised(int raised) {
        this.raised = raised;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

}
