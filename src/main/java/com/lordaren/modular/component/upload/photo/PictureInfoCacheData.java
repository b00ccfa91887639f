package com.lordaren.modular.component.upload.photo;

/**
 * One picture of the device's media store as the photo chooser lists it: its media id and file
 * path.
 */
public class PictureInfoCacheData {
    public int id;
    public String path;
}
