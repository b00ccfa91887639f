package listener;

import org.jetbrains.annotations.Nullable;

public abstract class ResultCallback {
    /**
     * Every argument except state may be null.
     */
    public abstract void onResult(int state, @Nullable String appName, @Nullable byte[] content, @Nullable byte[] extras, @Nullable Object attach);
}
