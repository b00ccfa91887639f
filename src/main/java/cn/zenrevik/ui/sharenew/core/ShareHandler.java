package cn.zenrevik.ui.sharenew.core;

import androidx.annotation.NonNull;

/** Prepares one item's share of a type and hands it to a {@link ShareContext}; cancel drops it. */
public interface ShareHandler {
    void share(int type, @NonNull ShareContext shareContext);

    void cancel();
}
