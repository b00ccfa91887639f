/*
 * Holds three strings, title, content and button text, each stored and returned unchanged by its
 * accessors; any not set reads back as null.
 */
package cn.zenrevik.base.bean;

/**
 * 启动流量提醒弹窗实体类
 */
public class FlowStartDialogInfo {

    private String title;
    private String content;
    private String buttonText;

    public String getButtonText() {
        return buttonText;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }



    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
