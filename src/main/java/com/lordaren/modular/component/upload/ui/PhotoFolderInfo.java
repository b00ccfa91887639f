package com.lordaren.modular.component.upload.ui;

import com.lordaren.modular.component.upload.photo.PictureInfoCacheData;

import java.util.ArrayList;

/**
 * One folder (media store bucket) of the device's pictures: its bucket id and name, its cover
 * (newest picture) and its pictures, newest first.
 */
public class PhotoFolderInfo {
    public int id;
    public String name;
    public PictureInfoCacheData cover;
    public ArrayList<PictureInfoCacheData> photos;
}
