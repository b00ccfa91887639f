package com.lordaren.modular.component.socialsdkcore.model;

import android.os.Bundle;

/**
 * What is shared: a web page (title, summary, cover, link) or an image (its base64 data, with a
 * text and link). (Members written as callers need them.)
 */
public class ShareObj {

    private String url;
    private String title;
    private String summary;
    private String thumbImagePath;
    private String imageBase64;
    /** Whether WeChat may share it as its mini program card; other targets switch it off. */
    private boolean wxMiniEnabled = true;
    private Bundle extras;
    /** The text a copy-link share puts on the clipboard. */
    private String copyText;
    /** Whether the share goes straight to its target, with no panel of targets shown first. */
    private boolean directShare;

    /** A web page: its title, summary, cover image url and link. */
    public static ShareObj buildWebObj(String title, String summary, String thumbImagePath, String url) {
        ShareObj obj = new ShareObj();
        obj.title = title;
        obj.summary = summary;
        obj.thumbImagePath = thumbImagePath;
        obj.url = url;
        return obj;
    }

    /** An image with its title and text; its data and link are set after. */
    public static ShareObj buildImageObj(String title, String summary) {
        ShareObj obj = new ShareObj();
        obj.title = title;
        obj.summary = summary;
        return obj;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public String getThumbImagePath() {
        return thumbImagePath;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public boolean isWxMiniEnabled() {
        return wxMiniEnabled;
    }

    public void setWxMiniEnabled(boolean wxMiniEnabled) {
        this.wxMiniEnabled = wxMiniEnabled;
    }

    /** Extra values for the share's report and targets (e.g. "activityId", "wxMiniTitle"). */
    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setCopyText(String copyText) {
        this.copyText = copyText;
    }

    public void setDirectShare(boolean directShare) {
        this.directShare = directShare;
    }
}
