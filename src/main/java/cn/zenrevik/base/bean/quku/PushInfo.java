/*
 * A plain holder for a pushed message's link, type, title, extra and message text, all strings
 * stored as given. Unlike the item classes beside it, it extends no base class and takes no type
 * tag.
 */
package cn.zenrevik.base.bean.quku;

public class PushInfo {

    private String extra;
    private String link;
    private String message;
    private String title;
    private String type;

    public String getLink() {
        return this.link;
    }

    public String getType() {
        return this.type;
    }

    public String getTitle() {
        return this.title;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getMessage() {
        return this.message;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
