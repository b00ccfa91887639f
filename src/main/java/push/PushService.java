/*
 * Contract for a push-messaging backend: implementations expose their identity and configuration,
 * may return null for token and tags, and accept a message listener plus per-tag subscriptions
 * that report back through a PushCallback.
 */
package push;

import com.lordaren.push.matrix.TMEMatrix;

import alvozo.PushCallback;
import alvozo.PushMessage;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PushService {

    public @NotNull String getAppID();

    public @NotNull TMEMatrix.Config getConfig();

    public @Nullable
    String getToken();

    public void setAlias(@Nullable String alias);

    public @Nullable
    ArrayList<String> getTags();

    public @NotNull Class<?> getReceiverClass();

    public void setMessageListener(@NotNull PushMessage pushMessage);

    public void subscribe(@NotNull String pushID, @NotNull String tag, @NotNull PushCallback callback);
}
