package cn.zenrevik.base.bean;

import java.io.Serializable;

/** A tag of a song list or a book: its name, and the page its click opens (may be empty). */
public class Tag implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }
}
