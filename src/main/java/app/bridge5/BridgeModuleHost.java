/*
 * Runs the parent bridge setup before registerModules, maps the key "HRBridgeModule" to a new
 * HrBridgeModule, and reports the host as disabled.
 */
package app.bridge5;

import bridgemodule.BaseModule;

import app.bridge3.BaseHandlerFactory;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public abstract class BridgeModuleHost extends BaseHandlerFactory {
    @Override
    public void onBridgeInit() {
        super.onBridgeInit();
        registerModules();
    }

    @Override
    @Nullable
    public Map<String, BaseModule> getModules() {
        // Built anew on every call, so callers never share one map.
        Map<String, BaseModule> map = new HashMap<>();
        map.put("HRBridgeModule", new HrBridgeModule());
        return map;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
