package app.bridge3;

import org.jetbrains.annotations.NotNull;

import jalderel.view.JsPlugin;

/**
 * Exposes the plugin model behind this object, which is never null.
 */
public interface ModelProvider {
    @NotNull
    JsPlugin<?, ?> getModel();
}
