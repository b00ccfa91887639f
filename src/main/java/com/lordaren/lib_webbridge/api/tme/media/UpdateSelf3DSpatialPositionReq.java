/*
 * Request holding a position and forward, right and up axes, each a list of strings. Every list
 * starts empty rather than null, so readers always get a list.
 */
package com.lordaren.lib_webbridge.api.tme.media;

import java.util.ArrayList;

import app.webbridge2.CallbackHolder;

/**
 * 更新自己3D坐标
 */
public class UpdateSelf3DSpatialPositionReq extends CallbackHolder {

    public ArrayList<String> position = new ArrayList<>();

    public ArrayList<String> axisForward = new ArrayList<>();

    public ArrayList<String> axisRight = new ArrayList<>();

    public ArrayList<String> axisUp = new ArrayList<>();

}
