/*
 * An item list of radio slots that finds the slot airing now by comparing the current time, as an
 * integer, with each child's start and end times.
 */
package cn.zenrevik.base.bean.quku;

import cn.zenrevik.base.utils.DateChecker;

public class IntervarRadioList extends BaseQukuItemList {

    public IntervarRadioList() {
        super(" radio_list");
    }

    // current time of day as a number, with the ':' separators removed
    private int getCurrentTimeValue() {
        // Stays 0 when formatting or parsing fails, so a failure matches only a slot whose start
        // time is 0.
        int value = 0;
        DateChecker dc = new DateChecker();
        try {
            String time = dc.format(System.currentTimeMillis());
            value = new Integer(time.replace(":", "")).intValue();
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Scans children in list order and returns the first whose inclusive range holds the current
     * value: if formatting gives "14:30", 1430 matches a slot from 1400 to 1430. Returns null when
     * no child matches. Every child must be a RadioInfo, or the cast throws.
     */
    public RadioInfo findCurrentRadio() {
        int currentTime = getCurrentTimeValue();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioInfo radio = (RadioInfo) getChildList().get(i);
            int endTime = radio.getEndTime();
            int startTime = radio.getStartTime();
            if (currentTime <= endTime && currentTime >= startTime) {
                return radio;
            }
        }
        return null;
    }
}
