/*
 * Plain holder for a VIP recall entry: title, subtitle, description, tip, button text, icon, url,
 * action, id and an enabled flag. Each getter returns its field as stored, so the strings read
 * null and the flag reads false until they are set. Unlike AuthInfo, no getter replaces null with
 * an empty string.
 */
package cn.zenrevik.base.bean.vipnew;

public class VipRecallInfo {
    private String recallAction;
    private String recallButton;
    private String recallDesc;
    /**
     * Defaults to false, so a new holder reports itself disabled until setRecallEnabled(true) is
     * called.
     */
    private boolean recallEnabled;
    private String recallIcon;
    private String recallId;
    private String recallSubtitle;
    private String recallTip;
    private String recallTitle;
    private String recallUrl;

    public String getRecallTitle() {
        return this.recallTitle;
    }

    public String getRecallButton() {
        return this.recallButton;
    }

    public String getRecallId() {
        return this.recallId;
    }

    public String getRecallTip() {
        return this.recallTip;
    }

    public String getRecallSubtitle() {
        return this.recallSubtitle;
    }

    public String getRecallIcon() {
        return this.recallIcon;
    }

    public String getRecallUrl() {
        return this.recallUrl;
    }

    public String getRecallAction() {
        return this.recallAction;
    }

    public String getRecallDesc() {
        return this.recallDesc;
    }

    public boolean isRecallEnabled() {
        return this.recallEnabled;
    }

    public void setRecallTitle(String str) {
        this.recallTitle = str;
    }

    public void setRecallButton(String str) {
        this.recallButton = str;
    }

    public void setRecallId(String str) {
        this.recallId = str;
    }

    public void setRecallTip(String str) {
        this.recallTip = str;
    }

    public void setRecallSubtitle(String str) {
        this.recallSubtitle = str;
    }

    public void setRecallIcon(String str) {
        this.recallIcon = str;
    }

    public void setRecallUrl(String str) {
        this.recallUrl = str;
    }

    public void setRecallAction(String str) {
        this.recallAction = str;
    }

    public void setRecallDesc(String str) {
        this.recallDesc = str;
    }

    public void setRecallEnabled(boolean recallEnabled) {
        this.recallEnabled = recallEnabled;
    }
}
