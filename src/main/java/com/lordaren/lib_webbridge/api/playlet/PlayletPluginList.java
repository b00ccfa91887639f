/*
 * Builds the list of bridge plugins for this module. Each call creates fresh plugin instances and
 * a new mutable ArrayList, so a caller that edits or reorders its list affects no other caller.
 */
package com.lordaren.lib_webbridge.api.playlet;

import com.lordaren.lib_webbridge.api.playlet.ad.PlayletAdPlugin;
import com.lordaren.lib_webbridge.api.playlet.bindWechat.BindWechatPlugin;
import com.lordaren.lib_webbridge.api.playlet.calendar.CalendarPlugin;
import com.lordaren.lib_webbridge.api.playlet.common.CommomPlugin;
import com.lordaren.lib_webbridge.api.playlet.login.LoginPlugin;
import com.lordaren.lib_webbridge.api.playlet.pages.PlayletPagesPlugin;
import com.lordaren.lib_webbridge.api.playlet.pay.PlayletCommonPlugin;
import com.lordaren.lib_webbridge.api.playlet.person.PersonInfoPlugin;
import com.lordaren.lib_webbridge.api.playlet.prefetch.PlayletPrefetchPlugin;
import com.lordaren.lib_webbridge.api.playlet.setting.PlayletSettingPlugin;
import com.lordaren.lib_webbridge.api.playlet.video.PlayletVideoPlugin;
import com.lordaren.lib_webbridge.api.playlet.video.VideoRTCPlugin;

import java.util.ArrayList;
import java.util.List;

import app.webbridge2.BridgePlugin;

public class PlayletPluginList {
    /**
     * 获取对应的插件
     */
    public static List<BridgePlugin> getPluginList() {

        // Twelve plugins are added, one per action group; a new group's plugin must be added here
        // to appear in the returned list, and the list keeps this insertion order.
        List<BridgePlugin> pluginList = new ArrayList<>();
        pluginList.add(new PlayletAdPlugin());
        pluginList.add(new BindWechatPlugin());
        pluginList.add(new CalendarPlugin());
        pluginList.add(new CommomPlugin());
        pluginList.add(new LoginPlugin());
        pluginList.add(new PlayletPagesPlugin());
        pluginList.add(new PlayletCommonPlugin());
        pluginList.add(new PersonInfoPlugin());
        pluginList.add(new PlayletPrefetchPlugin());
        pluginList.add(new PlayletSettingPlugin());
        pluginList.add(new VideoRTCPlugin());
        pluginList.add(new PlayletVideoPlugin());
        return pluginList;
    }
}
