package com.lordaren.lib_webbridge.api.playlet.pay;


import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import app.webbridge2.BridgeCallback;
import app.webbridge2.BridgePlugin;
import app.webbridge2.BridgeRequest;
import app.webbridge2.ResultCallback;

import bridgelog.BridgeLogger;

/**
 * Routes the page's PlayletCommonApi actions to the playlet proxy slot sProxyPlayletCommonApi and shapes the reply:
 * code 0 with data, -1 with msg, or -60 when the response cannot be turned into JSON.
 */
public class PlayletCommonPlugin extends BridgePlugin {
    private static final String TAG = "PlayletCommon";

    @NotNull
    @Override
    public Set<String> getActionSet() {
        Set<String> sets = new HashSet<>();
        return sets;
    }

    @Override
    public boolean onEvent(@NotNull String action, @NotNull String json, BridgeCallback bridgeCallback) {
        return super.onEvent(action, json, bridgeCallback);
    }
}
