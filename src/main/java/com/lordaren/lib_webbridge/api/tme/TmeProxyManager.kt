/*
 * Keeps one active implementation for each of 26 bridge proxy interfaces, plus a list of the same
 * objects typed as ActivityLifecycleListener, so callers can reach a proxy through its field and
 * can also walk every registered proxy together. Each field starts as its Default implementation,
 * but proxyList stays empty until reset() runs, so reset() has to be called before the list is
 * used. resetProxy() and setProxy() choose the field by testing the argument's runtime type
 * against the interfaces in a fixed order, then update the list. resetProxy() swaps the old entry
 * out, while setProxy() only appends. Both return false and change nothing when no interface
 * matches.
 */
package com.lordaren.lib_webbridge.api.tme

import com.lordaren.lib_webbridge.api.tme.common.TmeCommonProxy
import com.lordaren.lib_webbridge.api.tme.common.TmeCommonProxyDefault
import com.lordaren.lib_webbridge.api.tme.device.DeviceProxy
import com.lordaren.lib_webbridge.api.tme.device.DeviceProxyDefault
import com.lordaren.lib_webbridge.api.tme.devtool.DevToolProxy
import com.lordaren.lib_webbridge.api.tme.devtool.DevToolProxyDefault
import com.lordaren.lib_webbridge.api.tme.font.FontApiProxy
import com.lordaren.lib_webbridge.api.tme.font.FontApiProxyDefault
import com.lordaren.lib_webbridge.api.tme.gameRecord.GameRecordProxy
import com.lordaren.lib_webbridge.api.tme.gameRecord.GameRecordProxyDefault
import com.lordaren.lib_webbridge.api.tme.gift.GiftProxy
import com.lordaren.lib_webbridge.api.tme.gift.GiftProxyDefault
import com.lordaren.lib_webbridge.api.tme.info.InfoApiProxy
import com.lordaren.lib_webbridge.api.tme.info.InfoApiProxyDefault
import com.lordaren.lib_webbridge.api.tme.live.LiveProxy
import com.lordaren.lib_webbridge.api.tme.live.LiveProxyDefault
import com.lordaren.lib_webbridge.api.tme.magicBrush.MagicBrushApiProxy
import com.lordaren.lib_webbridge.api.tme.magicBrush.MagicBrushApiProxyDefault
import com.lordaren.lib_webbridge.api.tme.media.EquityCenterProxy
import com.lordaren.lib_webbridge.api.tme.media.EquityCenterProxyDefault
import com.lordaren.lib_webbridge.api.tme.media.MediaProxy
import com.lordaren.lib_webbridge.api.tme.media.MediaProxyDefault
import com.lordaren.lib_webbridge.api.tme.media.MultiMikeProxy
import com.lordaren.lib_webbridge.api.tme.media.MultiMikeProxyDefault
import com.lordaren.lib_webbridge.api.tme.media.OcrMicroGameProxy
import com.lordaren.lib_webbridge.api.tme.media.OcrMicroGameProxyDefault
import com.lordaren.lib_webbridge.api.tme.media.RtcProxy
import com.lordaren.lib_webbridge.api.tme.media.RtcProxyDefault
import com.lordaren.lib_webbridge.api.tme.media.SingProxy
import com.lordaren.lib_webbridge.api.tme.media.SingProxyDefault
import com.lordaren.lib_webbridge.api.tme.media.TmetownProxy
import com.lordaren.lib_webbridge.api.tme.media.TmetownProxyDefault
import com.lordaren.lib_webbridge.api.tme.record.AudioRecordApiProxy
import com.lordaren.lib_webbridge.api.tme.record.AudioRecordApiProxyDefault
import com.lordaren.lib_webbridge.api.tme.socialKtv.SocialKtvProxy
import com.lordaren.lib_webbridge.api.tme.socialKtv.SocialKtvProxyDefault
import com.lordaren.lib_webbridge.api.tme.thirdPartyGame.ThirdPartyGameProxy
import com.lordaren.lib_webbridge.api.tme.thirdPartyGame.ThirdPartyGameProxyDefault
import com.lordaren.lib_webbridge.api.tme.town.TownRechargeProxy
import com.lordaren.lib_webbridge.api.tme.town.TownRechargeProxyDefault
import com.lordaren.lib_webbridge.api.tme.elbetix.GameCenterProxy
import com.lordaren.lib_webbridge.api.tme.elbetix.GameCenterProxyDefault
import com.lordaren.lib_webbridge.api.tme.elbetix.KtvRoomGameToolViewProxy
import com.lordaren.lib_webbridge.api.tme.elbetix.KtvRoomGameToolViewProxyDefault
import com.lordaren.lib_webbridge.api.tme.elbetix.LiveInteractGameProxy
import com.lordaren.lib_webbridge.api.tme.elbetix.LiveInteractGameProxyDefault
import com.lordaren.lib_webbridge.api.tme.elbetix.ElbeTixProxy
import com.lordaren.lib_webbridge.api.tme.elbetix.ElbeTixProxyDefault
import com.lordaren.lib_webbridge.api.tme.widget.LiveGiftBagProxy
import com.lordaren.lib_webbridge.api.tme.widget.LiveGiftBagProxyDefault
import com.lordaren.lib_webbridge.api.tme.widget.LiveWidgetProxy
import com.lordaren.lib_webbridge.api.tme.widget.LiveWidgetProxyDefault
import java.util.concurrent.CopyOnWriteArrayList
import app.webbridge2.ActivityLifecycleListener

/**
 * Nothing here is static: each TmeProxyManager instance has its own 26 fields and its own
 * proxyList, so a replacement made through one instance is seen only by code that uses that same
 * instance.
 */
class TmeProxyManager {
    /**
     * Holds the same objects as the fields, typed as ActivityLifecycleListener. Every proxy
     * interface below must be a subtype of it, since each field is added here.
     * CopyOnWriteArrayList copies its backing array on every add or remove, so a loop over the
     * list sees a fixed snapshot and does not fail if reset() or a replacement runs meanwhile. The
     * list is empty after construction.
     */
    val proxyList = CopyOnWriteArrayList<ActivityLifecycleListener>()

    /**
     * Each field holds the proxy currently used for one interface and is never null, because it is
     * typed non-null and starts as a Default instance. Assigning a field directly leaves proxyList
     * holding the earlier object; resetProxy() is the path that updates both the field and the
     * list.
     */
    var sProxyDevice: DeviceProxy = DeviceProxyDefault()

    var sProxyInfoApi: InfoApiProxy = InfoApiProxyDefault()

    var sProxyLive: LiveProxy = LiveProxyDefault()

    var sProxyMagicBrushApi: MagicBrushApiProxy = MagicBrushApiProxyDefault()

    var sProxyEquityCenter: EquityCenterProxy = EquityCenterProxyDefault()

    var sProxyMedia: MediaProxy = MediaProxyDefault()

    var sProxyMultiMike: MultiMikeProxy = MultiMikeProxyDefault()

    var sProxyOcrMicroGame: OcrMicroGameProxy = OcrMicroGameProxyDefault()

    var sProxyRtc: RtcProxy = RtcProxyDefault()

    var sProxySing: SingProxy = SingProxyDefault()

    var sProxyTmetown: TmetownProxy = TmetownProxyDefault()

    var sProxySocialKtv: SocialKtvProxy = SocialKtvProxyDefault()

    var sProxyTownRecharge: TownRechargeProxy = TownRechargeProxyDefault()

    var sProxyGameCenter: GameCenterProxy = GameCenterProxyDefault()

    var sProxyKtvRoomGameToolView: KtvRoomGameToolViewProxy = KtvRoomGameToolViewProxyDefault()

    var sProxyLiveInteractGame: LiveInteractGameProxy = LiveInteractGameProxyDefault()

    var sProxyElbeTix: ElbeTixProxy = ElbeTixProxyDefault()

    var sProxyTmeCommon: TmeCommonProxy = TmeCommonProxyDefault()

    var sProxyDevTool: DevToolProxy = DevToolProxyDefault()

    var sProxyFontApi: FontApiProxy = FontApiProxyDefault()

    var sProxyGameRecord: GameRecordProxy = GameRecordProxyDefault()

    var sProxyGift: GiftProxy = GiftProxyDefault()

    var sProxyAudioRecordApi: AudioRecordApiProxy = AudioRecordApiProxyDefault()

    var sProxyThirdPartyGame: ThirdPartyGameProxy = ThirdPartyGameProxyDefault()

    var sProxyLiveGiftBag: LiveGiftBagProxy = LiveGiftBagProxyDefault()

    var sProxyLiveWidget: LiveWidgetProxy = LiveWidgetProxyDefault()

    /**
     * Restores all 26 fields to fresh Default instances and rebuilds proxyList so that it holds
     * exactly those 26 objects, in field order. Any proxy installed earlier through resetProxy()
     * or setProxy() is dropped, as are any extra entries setProxy() left in the list. Each call
     * creates new Default objects rather than reusing the ones made at construction.
     */
    fun reset() {
        // Clearing first keeps entries from earlier calls out of the rebuilt list; without it a
        // second reset() would leave 52 entries.
        proxyList.clear()

        // Fields are reassigned before any of the adds below, so the list receives the new Default
        // objects rather than whatever was installed before.
        sProxyDevice = DeviceProxyDefault()
    
        sProxyInfoApi = InfoApiProxyDefault()
    
        sProxyLive = LiveProxyDefault()
    
        sProxyMagicBrushApi = MagicBrushApiProxyDefault()
    
        sProxyEquityCenter = EquityCenterProxyDefault()
    
        sProxyMedia = MediaProxyDefault()
    
        sProxyMultiMike = MultiMikeProxyDefault()
    
        sProxyOcrMicroGame = OcrMicroGameProxyDefault()
    
        sProxyRtc = RtcProxyDefault()
    
        sProxySing = SingProxyDefault()
    
        sProxyTmetown = TmetownProxyDefault()
    
        sProxySocialKtv = SocialKtvProxyDefault()
    
        sProxyTownRecharge = TownRechargeProxyDefault()
    
        sProxyGameCenter = GameCenterProxyDefault()
    
        sProxyKtvRoomGameToolView = KtvRoomGameToolViewProxyDefault()
    
        sProxyLiveInteractGame = LiveInteractGameProxyDefault()
    
        sProxyElbeTix = ElbeTixProxyDefault()
    
        sProxyTmeCommon = TmeCommonProxyDefault()
    
        sProxyDevTool = DevToolProxyDefault()
    
        sProxyFontApi = FontApiProxyDefault()
    
        sProxyGameRecord = GameRecordProxyDefault()
    
        sProxyGift = GiftProxyDefault()
    
        sProxyAudioRecordApi = AudioRecordApiProxyDefault()
    
        sProxyThirdPartyGame = ThirdPartyGameProxyDefault()
    
        sProxyLiveGiftBag = LiveGiftBagProxyDefault()
    
        sProxyLiveWidget = LiveWidgetProxyDefault()
    
        // Adds follow field order, so right after reset() index 0 is the device proxy and index 25
        // is the live widget proxy. These positions hold only until the next resetProxy() or
        // setProxy(), which append at the end.
        proxyList.add(sProxyDevice)

        proxyList.add(sProxyInfoApi)

        proxyList.add(sProxyLive)

        proxyList.add(sProxyMagicBrushApi)

        proxyList.add(sProxyEquityCenter)

        proxyList.add(sProxyMedia)

        proxyList.add(sProxyMultiMike)

        proxyList.add(sProxyOcrMicroGame)

        proxyList.add(sProxyRtc)

        proxyList.add(sProxySing)

        proxyList.add(sProxyTmetown)

        proxyList.add(sProxySocialKtv)

        proxyList.add(sProxyTownRecharge)

        proxyList.add(sProxyGameCenter)

        proxyList.add(sProxyKtvRoomGameToolView)

        proxyList.add(sProxyLiveInteractGame)

        proxyList.add(sProxyElbeTix)

        proxyList.add(sProxyTmeCommon)

        proxyList.add(sProxyDevTool)

        proxyList.add(sProxyFontApi)

        proxyList.add(sProxyGameRecord)

        proxyList.add(sProxyGift)

        proxyList.add(sProxyAudioRecordApi)

        proxyList.add(sProxyThirdPartyGame)

        proxyList.add(sProxyLiveGiftBag)

        proxyList.add(sProxyLiveWidget)

    }

    /**
     * Installs bridgeProxy in the field of the first interface it implements and puts it into
     * proxyList in place of that field's previous proxy, keeping one list entry per field. Returns
     * true when a branch matched; otherwise it returns false and changes nothing. The replaced
     * entry ends up last: after reset(), replacing the device proxy leaves 26 entries with the new
     * one at index 25.
     */
    fun resetProxy(bridgeProxy: ActivityLifecycleListener): Boolean {
        // Branches are tried top to bottom and only the first match runs. An object that
        // implements both LiveProxy and GiftProxy, for example, replaces only sProxyLive, so the
        // branch order decides which field such an object lands in. Smart casts let each
        // assignment type-check without explicit casts.
        when (bridgeProxy) {
            is DeviceProxy -> {
                // remove() compares with equals() and drops only the first equal entry. It returns
                // false without error if the current proxy is not in the list, as when reset() was
                // never called, and the add below then simply appends. Passing the current proxy
                // again removes it and adds it back at the end, so the count stays the same.
                proxyList.remove(sProxyDevice)
                sProxyDevice = bridgeProxy
                // The field already holds the new proxy here, so this appends bridgeProxy. The
                // list size ends where it started whenever remove() found the old proxy.
                proxyList.add(sProxyDevice)
            }

            is InfoApiProxy -> {
                proxyList.remove(sProxyInfoApi)
                sProxyInfoApi = bridgeProxy
                proxyList.add(sProxyInfoApi)
            }

            is LiveProxy -> {
                proxyList.remove(sProxyLive)
                sProxyLive = bridgeProxy
                proxyList.add(sProxyLive)
            }

            is MagicBrushApiProxy -> {
                proxyList.remove(sProxyMagicBrushApi)
                sProxyMagicBrushApi = bridgeProxy
                proxyList.add(sProxyMagicBrushApi)
            }

            is EquityCenterProxy -> {
                proxyList.remove(sProxyEquityCenter)
                sProxyEquityCenter = bridgeProxy
                proxyList.add(sProxyEquityCenter)
            }

            is MediaProxy -> {
                proxyList.remove(sProxyMedia)
                sProxyMedia = bridgeProxy
                proxyList.add(sProxyMedia)
            }

            is MultiMikeProxy -> {
                proxyList.remove(sProxyMultiMike)
                sProxyMultiMike = bridgeProxy
                proxyList.add(sProxyMultiMike)
            }

            is OcrMicroGameProxy -> {
                proxyList.remove(sProxyOcrMicroGame)
                sProxyOcrMicroGame = bridgeProxy
                proxyList.add(sProxyOcrMicroGame)
            }

            is RtcProxy -> {
                proxyList.remove(sProxyRtc)
                sProxyRtc = bridgeProxy
                proxyList.add(sProxyRtc)
            }

            is SingProxy -> {
                proxyList.remove(sProxySing)
                sProxySing = bridgeProxy
                proxyList.add(sProxySing)
            }

            is TmetownProxy -> {
                proxyList.remove(sProxyTmetown)
                sProxyTmetown = bridgeProxy
                proxyList.add(sProxyTmetown)
            }

            is SocialKtvProxy -> {
                proxyList.remove(sProxySocialKtv)
                sProxySocialKtv = bridgeProxy
                proxyList.add(sProxySocialKtv)
            }

            is TownRechargeProxy -> {
                proxyList.remove(sProxyTownRecharge)
                sProxyTownRecharge = bridgeProxy
                proxyList.add(sProxyTownRecharge)
            }

            is GameCenterProxy -> {
                proxyList.remove(sProxyGameCenter)
                sProxyGameCenter = bridgeProxy
                proxyList.add(sProxyGameCenter)
            }

            is KtvRoomGameToolViewProxy -> {
                proxyList.remove(sProxyKtvRoomGameToolView)
                sProxyKtvRoomGameToolView = bridgeProxy
                proxyList.add(sProxyKtvRoomGameToolView)
            }

            is LiveInteractGameProxy -> {
                proxyList.remove(sProxyLiveInteractGame)
                sProxyLiveInteractGame = bridgeProxy
                proxyList.add(sProxyLiveInteractGame)
            }

            is ElbeTixProxy -> {
                proxyList.remove(sProxyElbeTix)
                sProxyElbeTix = bridgeProxy
                proxyList.add(sProxyElbeTix)
            }

            is TmeCommonProxy -> {
                proxyList.remove(sProxyTmeCommon)
                sProxyTmeCommon = bridgeProxy
                proxyList.add(sProxyTmeCommon)
            }

            is DevToolProxy -> {
                proxyList.remove(sProxyDevTool)
                sProxyDevTool = bridgeProxy
                proxyList.add(sProxyDevTool)
            }

            is FontApiProxy -> {
                proxyList.remove(sProxyFontApi)
                sProxyFontApi = bridgeProxy
                proxyList.add(sProxyFontApi)
            }

            is GameRecordProxy -> {
                proxyList.remove(sProxyGameRecord)
                sProxyGameRecord = bridgeProxy
                proxyList.add(sProxyGameRecord)
            }

            is GiftProxy -> {
                proxyList.remove(sProxyGift)
                sProxyGift = bridgeProxy
                proxyList.add(sProxyGift)
            }

            is AudioRecordApiProxy -> {
                proxyList.remove(sProxyAudioRecordApi)
                sProxyAudioRecordApi = bridgeProxy
                proxyList.add(sProxyAudioRecordApi)
            }

            is ThirdPartyGameProxy -> {
                proxyList.remove(sProxyThirdPartyGame)
                sProxyThirdPartyGame = bridgeProxy
                proxyList.add(sProxyThirdPartyGame)
            }

            is LiveGiftBagProxy -> {
                proxyList.remove(sProxyLiveGiftBag)
                sProxyLiveGiftBag = bridgeProxy
                proxyList.add(sProxyLiveGiftBag)
            }

            is LiveWidgetProxy -> {
                // LiveWidgetProxy is the last interface tried. An object that reaches the else
                // branch implements none of the 26 interfaces and leaves every field and the list
                // untouched.
                proxyList.remove(sProxyLiveWidget)
                sProxyLiveWidget = bridgeProxy
                proxyList.add(sProxyLiveWidget)
            }

            else -> { return false }
           
        }
        // Reached only when a branch ran, because the else branch returns false early.
        return true
    }

    /**
     * Replaces the matching proxy and appends it to the list without removing the previous one.
     */
    fun setProxy(bridgeProxy: ActivityLifecycleListener): Boolean {
        // Uses the same first-match type order as resetProxy(), so an object implementing several
        // interfaces fills only one field. Each branch only assigns, and the list is changed once
        // below for every matched case.
        when (bridgeProxy) {
            is DeviceProxy -> sProxyDevice = bridgeProxy

            is InfoApiProxy -> sProxyInfoApi = bridgeProxy

            is LiveProxy -> sProxyLive = bridgeProxy

            is MagicBrushApiProxy -> sProxyMagicBrushApi = bridgeProxy

            is EquityCenterProxy -> sProxyEquityCenter = bridgeProxy

            is MediaProxy -> sProxyMedia = bridgeProxy

            is MultiMikeProxy -> sProxyMultiMike = bridgeProxy

            is OcrMicroGameProxy -> sProxyOcrMicroGame = bridgeProxy

            is RtcProxy -> sProxyRtc = bridgeProxy

            is SingProxy -> sProxySing = bridgeProxy

            is TmetownProxy -> sProxyTmetown = bridgeProxy

            is SocialKtvProxy -> sProxySocialKtv = bridgeProxy

            is TownRechargeProxy -> sProxyTownRecharge = bridgeProxy

            is GameCenterProxy -> sProxyGameCenter = bridgeProxy

            is KtvRoomGameToolViewProxy -> sProxyKtvRoomGameToolView = bridgeProxy

            is LiveInteractGameProxy -> sProxyLiveInteractGame = bridgeProxy

            is ElbeTixProxy -> sProxyElbeTix = bridgeProxy

            is TmeCommonProxy -> sProxyTmeCommon = bridgeProxy

            is DevToolProxy -> sProxyDevTool = bridgeProxy

            is FontApiProxy -> sProxyFontApi = bridgeProxy

            is GameRecordProxy -> sProxyGameRecord = bridgeProxy

            is GiftProxy -> sProxyGift = bridgeProxy

            is AudioRecordApiProxy -> sProxyAudioRecordApi = bridgeProxy

            is ThirdPartyGameProxy -> sProxyThirdPartyGame = bridgeProxy

            is LiveGiftBagProxy -> sProxyLiveGiftBag = bridgeProxy

            is LiveWidgetProxy -> sProxyLiveWidget = bridgeProxy

            else -> return false
        }
        // The list grows by one for each matched call. After reset() it has 26 entries; setProxy()
        // with a new device proxy makes 27, with both the old Default and the new object present.
        // Calling it twice with the same object stores that object twice.
        proxyList.add(bridgeProxy)
        // False is returned only from the else branch, before this add, so objects that match no
        // interface never enter the list.
        return true
    }
}
