/*
 * A radio entry tagged "radio" with a time slot, play count, image, tag text, link and an integer
 * type. Start and end times arrive as clock text and are stored as integers with the colons
 * removed. This is the form IntervarRadioList.findCurrentRadio compares with the current time.
 */
package cn.zenrevik.base.bean.quku;

import android.text.TextUtils;

public class RadioInfo extends BaseQukuItem {

    private int endTime;
    private String imageUrl3;
    private int playCount;
    private int sortOrder;
    private int startTime;
    private String tagText;
    private int type3;
    private String url;

    public RadioInfo() {
        super("radio");
        this.sortOrder = 0;
        // -1 marks the type as unset.
        this.type3 = -1;
        this.url = null;
        this.playCount = 0;
        this.imageUrl3 = "";
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public String getUrl() {
        return this.url;
    }

    public int getEndTime() {
        return this.endTime;
    }

    public int getPlayCount() {
        return this.playCount;
    }

    public String getImageUrl3() {
        return this.imageUrl3;
    }

    public String getTagText() {
        return this.tagText;
    }

    public int getStartTime() {
        return this.startTime;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEndTime(String endTime) {
        // The replace call runs outside the try, so a null argument throws. "08:30" becomes
        // "0830", which parses as 830, and unparsable text gives 0.
        endTime = endTime.replace(":", "");
        try {
            this.endTime = new Integer(endTime).intValue();
        } catch (Exception e) {
            this.endTime = 0;
        }
    }

    public void setPlayCount(String count) {
        // Reset first, so empty or unparsable input gives 0 rather than the previous count.
        this.playCount = 0;
        if (!TextUtils.isEmpty(count)) {
            try {
                this.playCount = Integer.valueOf(count).intValue();
            } catch (Exception e) {
            }
        }
    }

    public void setImageUrl3(String imageUrl3) {
        this.imageUrl3 = imageUrl3;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public void setStartTime(String startTime) {
        // Uses the same conversion as setEndTime: "23:59" gives 2359, unparsable text gives 0, and
        // null throws.
        startTime = startTime.replace(":", "");
        try {
            this.startTime = new Integer(startTime).intValue();
        } catch (Exception e) {
            this.startTime = 0;
        }
    }

    public int getType() {
        return this.type3;
    }

    public void setType(int type) {
        this.type3 = type;
    }
}
