// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): written from this project's callers;
// not the vendor's code.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** A message that the Xiaomi push service delivered, as it rides in an intent's extras. */
public class MiPushMessage implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
