/*
 * Callback that receives an event name together with its JSON payload.
 */
package app.bridge3;

import org.jetbrains.annotations.NotNull;

public interface EventListener2 {
    void onEvent(@NotNull String eventName, @NotNull com.tencent.kuikly.core.nvi.serialization.json.JSONObject data);
}
