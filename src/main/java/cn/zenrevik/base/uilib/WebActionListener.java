package cn.zenrevik.base.uilib;

/** Told what a page in a VipOpenWebView announces: its message and the action to take. */
public interface WebActionListener {
    void onNotice(String message, String action);
}
