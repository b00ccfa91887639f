/*
 * An item list tagged "show2" that adds a description and a title; setTitle5 stores the title and
 * getTitle5 reads it.
 */
package cn.zenrevik.base.bean.quku;

public class ShowInfo extends BaseQukuItemList {

    private String desc;
    private String title6;

    public ShowInfo() {
        super("show2");
    }

    public String getTitle5() {
        return this.title6;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setTitle5(String title) {
        this.title6 = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
