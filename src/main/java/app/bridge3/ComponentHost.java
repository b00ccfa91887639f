/*
 * Declares the contract a host object offers to a declarative view component: setting attributes
 * and status, looking up views and properties, sending and firing events with JSON data, keeping
 * event handlers by integer tag, reporting pause and active state, and queuing tasks for
 * readiness, layout and destruction. Lifecycle2 observers and a ComponentCallback are attached
 * through it.
 */
package app.bridge3;

import com.tencent.kuikly.core.nvi.serialization.json.JSONException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import jalderel.view.Callback2;
import jalderel.view.ViewState;

import com.tencent.kuikly.core.base.DeclarativeBaseView;

public interface ComponentHost {
    void setAttribute(@NotNull String key, @NotNull Object value);
    void setJsonAttribute(@NotNull String key, @NotNull com.tencent.kuikly.core.nvi.serialization.json.JSONObject value) throws JSONException;
    void setStatus(int status);

    @NotNull
    RootView getRootView();
    @NotNull
    String getPageName();

    @Nullable
    Object getProperty(@NotNull String name);

    @Nullable
    ViewState getRenderState();

    void sendEvent(int ordinalTag, @NotNull String eventName, @Nullable com.tencent.kuikly.core.nvi.serialization.json.JSONObject data);
    void fireEvent(@NotNull String eventName, @NotNull com.tencent.kuikly.core.nvi.serialization.json.JSONObject data);

    @NotNull
    <T extends DeclarativeBaseView<?, ?>> T getView(@NotNull String tag);

    boolean isSuspended();
    boolean isPaused();
    boolean isActive();

    @Nullable
    Callback2<?, ?> getEventHandler(int eventTag);
    void putEventHandler(int eventTag, @NotNull Callback2<?, ?> handler);

    float getLayoutScale();

    void setTag(@NotNull String tag);
    void destroy();

    /**
     * Each task is passed as a Kotlin Function0 returning Unit, so Kotlin lambdas can be handed in
     * directly.
     */
    void runOnReady(@NotNull Function0<Unit> task);
    void runOnDestroy(@NotNull Function0<Unit> task);
    void runAfterLayout(@NotNull Function0<Unit> task);

    void setUpdateCallback(@NotNull ComponentCallback callback);
    void addLifecycleObserver(@NotNull Lifecycle2 observer);
    void removeLifecycleObserver(@NotNull Lifecycle2 observer);

    void dispatchResume();

    /**
     * Static fallbacks that take the host as an argument: getLayoutScale reads the root view's
     * scale, the two boolean checks always return false, and onAttach does nothing.
     */
    final class ComponentHostDefaults {
        public static float getLayoutScale(@NotNull ComponentHost componentHost) {
            return componentHost.getRootView().getScale();
        }

        public static boolean isPendingDestroy(@NotNull ComponentHost componentHost) {
            return false;
        }

        public static boolean isRunning(@NotNull ComponentHost componentHost) {
            return false;
        }

        public static void onAttach(@NotNull ComponentHost componentHost) {
        }
    }
}
