package cn.zenrevik.ui.sharenew.core;

/** Where a prepared share goes: it sends what a {@link ShareBuilder} holds while it is active. */
public interface ShareContext {
    boolean isActive();

    void share(ShareBuilder builder);
}
