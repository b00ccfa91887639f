/*
 * Pairs a user id with a visibility flag through plain accessors; a fresh instance has id 0 and is
 * not visible.
 */
package cn.zenrevik.base.bean;

/**
 * 个性定制 秀用户bean
 *
 */
public class IndividuationShowUserInfo {

    private boolean visible; //该用户是否可见
    private long userId; //用户id

    public long getUserId() {
        return userId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


}
