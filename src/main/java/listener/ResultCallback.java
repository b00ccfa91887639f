package listener;

import org.jetbrains.annotations.Nullable;

public abstract class ResultCallback {
    /**
     * Every argument except retCode may be null.
     * buffer is null on failures; request carries the bytes that were sent.
     */
    public abstract void onResult(int retCode, @Nullable String errorMsg, @Nullable byte[] buffer, @Nullable byte[] request, @Nullable Object extras);
}
