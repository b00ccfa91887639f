/*
 * Chooses the web bridge plugins for a page. getWebPlugins reads the page's platform and falls
 * back to WebBridgeConfig's global platform when the page reports 0. It then adds a fixed set of
 * plugins for that platform value and appends the library's PluginList entries for the same value.
 * Each call builds a new list of new plugin instances.
 */
package app.webbridge2;

import com.lordaren.lib_webbridge.api.PluginList;
import com.lordaren.lib_webbridge.plugins.ShowSelectGiftPanelPlugin;

import bridgelog.BridgeLogger;

import web.plugin.AudioWebPlugin;
import web.plugin.ChatWebPlugin;
import web.plugin.CrossUserPlugin;
import web.plugin.HoldOnScreenPlugin;
import web.plugin.LiveNormalPlugin;
import web.plugin.MiscWebPlugin;
import web.plugin.PageWebPlugin;
import web.plugin.RoomWebPlugin;
import web.plugin.SendGiftPanelPlugin;
import web.plugin.SuspensionWindowPlugin;
import web.plugin.SystemWebPlugin;
import web.plugin.UgcDetailPlugin;
import web.plugin.UgcPlayerStatePlugin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WebPluginFactory {

    public static Set<BridgePlugin> plugins = new HashSet<>();

    public static List<BridgePlugin> getWebPlugins(HostPage iWebView) {
        List<BridgePlugin> plugins = new ArrayList<>();

        int platform = iWebView.getPlatform();

        // Example: a page platform of 0 with the default WebBridgeConfig gives 0 again. That
        // matches no case below, so only the PluginList.getPluginList(0) entries are returned.
        if (platform == 0) { // 优先会使用iWebView的platform
            platform = WebBridgeConfig.getPlatform();
            BridgeLogger.info("WebPluginsFactory", "getWebPlugins: use global platform: platform=" + platform);
        } else {
            BridgeLogger.info("WebPluginsFactory", "getWebPlugins: use iWebView platform: platform=" + platform);
        }

        // Values 1 and 7 share the fourteen-plugin set, 2 gets only PageWebPlugin, and any other
        // value adds nothing here.
        switch (platform) {
            case 1:
            case 7:
            {
                plugins.add(new PageWebPlugin());
                plugins.add(new HoldOnScreenPlugin());
                plugins.add(new ChatWebPlugin());
                plugins.add(new SendGiftPanelPlugin());
                plugins.add(new UgcDetailPlugin());
                plugins.add(new CrossUserPlugin());
                plugins.add(new RoomWebPlugin());
                plugins.add(new SystemWebPlugin());
                plugins.add(new SuspensionWindowPlugin());
                plugins.add(new AudioWebPlugin());
                plugins.add(new LiveNormalPlugin());
                plugins.add(new UgcPlayerStatePlugin());
                plugins.add(new ShowSelectGiftPanelPlugin());
                plugins.add(new MiscWebPlugin());
                break;
            }
            case 2:
                plugins.add(new PageWebPlugin());
                break;
        }

        // Library plugins are appended after the fixed ones, and no duplicates are removed.
        plugins.addAll(PluginList.getPluginList(platform));

        return plugins;
    }
}
