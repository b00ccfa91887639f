package com.lordaren.lib_webbridge.api;

import com.lordaren.lib_webbridge.api.playlet.PlayletPluginList;
import com.lordaren.lib_webbridge.api.tme.devtool.DevToolPlugin;
import com.lordaren.lib_webbridge.api.tme.live.LivePlugin;
import com.lordaren.lib_webbridge.api.tme.media.RtcPlugin;
import com.lordaren.lib_webbridge.api.tme.record.AudioRecordPlugin;
import com.lordaren.lib_webbridge.api.tmebase.base.TmebaseEventPlugin;
import com.lordaren.lib_webbridge.api.tmebase.base.TmebaseSystemPlugin;
import com.lordaren.lib_webbridge.api.tmebase.bundle.TmebaseBundlePlugin;
import com.lordaren.lib_webbridge.api.tmebase.ui.TmebaseWindowPlugin;

import java.util.ArrayList;
import java.util.List;

import app.webbridge2.BridgePlugin;
import bridgelog.BridgeLogger;

/**
 * The library's generated plugins, one per bridge module, that WebPluginFactory adds after the
 * host's own: the playlet modules, then tme's and tmebase's. Each answers its module's actions
 * through the proxy slot of the same name in ProxyManager. A new list on every call.
 */
public final class PluginList {
    private PluginList() {
    }

    public static List<BridgePlugin> getPluginList(int platform) {
        BridgeLogger.info("PluginList", "getPluginList: platform=" + platform);
        List<BridgePlugin> pluginList = new ArrayList<>(PlayletPluginList.getPluginList());
        pluginList.add(new DevToolPlugin());
        pluginList.add(new LivePlugin());
        pluginList.add(new RtcPlugin());
        pluginList.add(new AudioRecordPlugin());
        pluginList.add(new TmebaseEventPlugin());
        pluginList.add(new TmebaseSystemPlugin());
        pluginList.add(new TmebaseBundlePlugin());
        pluginList.add(new TmebaseWindowPlugin());
        return pluginList;
    }
}
