package com.lordaren.modular.component.socialsdkcore.model;

/**
 * What is shared: the page link. (Members written as callers need them.)
 */
public class ShareObj {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
