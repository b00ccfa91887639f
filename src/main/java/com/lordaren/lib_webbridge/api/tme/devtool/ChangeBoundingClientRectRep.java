/*
 * Gson-filled request for moving and resizing a component: its url, four edge positions and size,
 * each absent key kept at 0.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import app.webbridge2.CallbackHolder;

public class ChangeBoundingClientRectRep extends CallbackHolder {

    public String url;

    /**
     * 位置信息
     */
    public Long left = 0L;
    public Long right = 0L;
    public Long top = 0L;
    public Long bottom = 0L;

    /**
     * 组件尺寸
     */
    public Long width = 0L;
    public Long height = 0L;
}
