package cn.zenrevik.core.observers;

import java.util.Map;

/** Told of an event for Weex pages (a Weex dialog closed, ...), as the message map handed to the page. */
public interface WxEventObserver {
    void onEvent(Map msg);
}
