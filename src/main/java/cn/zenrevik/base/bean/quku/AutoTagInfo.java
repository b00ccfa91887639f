/*
 * A child-holding list typed AUTO_TAG that also carries a tag name.
 */
package cn.zenrevik.base.bean.quku;

public class AutoTagInfo extends BaseQukuItemList {

    private String tagName;

    public AutoTagInfo(){
        super(AUTO_TAG);
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }


}
