/*
 * A list entry tagged "child_info" that holds an enabled flag, a position and a second type
 * string. setType2 stores the string that getType returns, not the "child_info" tag given to the
 * base constructor.
 */
package cn.zenrevik.base.bean.quku;

public class ChildInfo extends BaseQukuItem {

    private boolean enabled;
    private int position;
    private String type2;

    public ChildInfo() {
        super("child_info");
    }

    public int getPosition() {
        return this.position;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType2(String type) {
        this.type2 = type;
    }

    public String getType() {
        return this.type2;
    }
}
