package com.lordaren.lib_webbridge.api.playlet.calendar;

import app.webbridge2.CallbackHolder;

/**
 * The page's arguments of this action, read from its JSON.
 */
public class AddCalendarPushReq extends CallbackHolder {
    /** The reminder's title and text. */
    public String title;
    public String desc;
    /** Start and end, in ms since the epoch. */
    public Long startTime;
    public Long endTime;
    /** Minutes ahead of the start that the alert fires. */
    public Long advanceTime;
}
