package cn.zenrevik.tingshu.utils.push;

import android.os.Bundle;

/** A push message as the notification shows it (title, text) and the fields its click hands to the entry screen. */
public class PushMessage {
    public String title;
    public String text;
    public final Bundle extras = new Bundle();
}
