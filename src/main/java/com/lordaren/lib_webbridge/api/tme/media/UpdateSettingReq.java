package com.lordaren.lib_webbridge.api.tme.media;

import app.webbridge2.CallbackHolder;

public class UpdateSettingReq extends CallbackHolder {
    public String name;
    public Long type;
    /**
     * value starts at 0, while name and type stay null unless set.
     */
    public Long value = 0L;
}
