/*
 * Implements Dispatcher with fixed values: the debug server address, bundle name and module name
 * are each returned as an empty string, and debugTag is a constant label.
 */
package app.evvivo.adapter;

import evvivo.dispatch.Dispatcher;

import org.jetbrains.annotations.NotNull;

public final class EvvivoRemoteDebugConfig implements Dispatcher {
    @NotNull
    public final String debugTag = "EvvivoRemoteDebugImpl";

    @NotNull
    @Override
    public String getDebugServerUrl() {
        return "";
    }

    @NotNull
    @Override
    public String getDebugBundleName() {
        return "";
    }

    @NotNull
    @Override
    public String getDebugModuleName() {
        return "";
    }
}
