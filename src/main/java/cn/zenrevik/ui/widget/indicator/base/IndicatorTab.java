package cn.zenrevik.ui.widget.indicator.base;

/** A tab's colours: the colour resources of its title, plain and selected. */
public class IndicatorTab {
    private int mNormalColorRid;
    private int mSelectedColorRid;

    public int getNormalColorRid() {
        return mNormalColorRid;
    }

    public void setNormalColorRid(int colorRid) {
        mNormalColorRid = colorRid;
    }

    public int getSelectedColorRid() {
        return mSelectedColorRid;
    }

    public void setSelectedColorRid(int colorRid) {
        mSelectedColorRid = colorRid;
    }
}
