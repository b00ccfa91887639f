package app.bridge3;

import org.jetbrains.annotations.NotNull;

import view.BaseModule;

/**
 * Implemented by objects that expose their BaseModule node, which is never null.
 */
public interface ViewNodeProvider {
    @NotNull
    BaseModule getNode();
}
