package app.evvivo.modules;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import com.lordaren.pigeon.api.tme.common.TmeCommon;
import com.lordaren.pigeon.api.tme.widget.LiveGiftBag;
import com.lordaren.pigeon.api.tme.widget.LiveWidget;
import com.lordaren.pigeon.api.playlet.pages.PlayletPages;
import com.lordaren.pigeon.api.playlet.pay.PlayletCommon;
import com.lordaren.pigeon.api.playlet.person.PersonInfo;
import com.lordaren.pigeon.api.playlet.prefetch.PlayletPrefetch;
import com.lordaren.pigeon.api.playlet.setting.PlayletSetting;
import com.lordaren.pigeon.api.playlet.video.PlayletVideo;
import com.lordaren.pigeon.api.playlet.video.VideoRTC;

import java.util.HashMap;
import java.util.Map;

/**
 * The business native modules of the pages (the tme common and live widget APIs, the playlet pages, pay, person, prefetch, setting and video APIs).
 */
public final class EvvivoModuleProviders {

    private EvvivoModuleProviders() {
    }

    /** A provider per module class; each call of a provider makes a new module of the engine. */
    public static Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> getNativeModuleProviders(HippyEngineContext context) {
        Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> map = new HashMap<>();
        map.put(TmeCommon.class, () -> new TmeCommon(context));
        map.put(LiveGiftBag.class, () -> new LiveGiftBag(context));
        map.put(LiveWidget.class, () -> new LiveWidget(context));
        map.put(PlayletPages.class, () -> new PlayletPages(context));
        map.put(PlayletCommon.class, () -> new PlayletCommon(context));
        map.put(PersonInfo.class, () -> new PersonInfo(context));
        map.put(PlayletPrefetch.class, () -> new PlayletPrefetch(context));
        map.put(PlayletSetting.class, () -> new PlayletSetting(context));
        map.put(PlayletVideo.class, () -> new PlayletVideo(context));
        map.put(VideoRTC.class, () -> new VideoRTC(context));
        return map;
    }
}
