/*
 * Reads the "novelPortalPageAndAds" AB-test parameters for ad insertion once per process: an
 * on/off flag, a start position and a spacing. Each getter calls refreshConfig. The first time, it
 * fills the three volatile fields; after that it returns at once because mEnableInsertAd is no
 * longer null. refreshConfig is synchronized, so concurrent first reads load the values only once.
 * Each member can instead return a SwordProxy result when its switch bit is set and the proxy
 * reports the call as supported.
 */
package melraria

import cn.zenrevik.tingshu.sv.common.abt.ABUITestManager
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.common.base.util.NumberUtils

object NovelAdSwitch {
    @Volatile
    private var mEnableInsertAd: Boolean? = null;

    @Volatile
    private  var mNovelAdInsertSpacingNum = 0;

    /**
     * This field is publicly writable. A value set before the first refreshConfig is overwritten,
     * and one set afterwards is kept.
     */
    @Volatile
    var mNovelAdInsertStartPos = 0;

    fun isEnableInsertAd():Boolean{
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[640].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 5122)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        refreshConfig();
        // The false default only applies if refreshConfig returned early through the proxy branch
        // without loading.
        return mEnableInsertAd ?: false
    }

    val novelAdInsertSpacingNum:Int
        get(){
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[641].toInt() shr 0) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 5129)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            refreshConfig();
            return mNovelAdInsertSpacingNum
        }

    val novelAdInsertStartPos:Int
        get(){
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[640].toInt() shr 5) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 5126)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            refreshConfig();
            return mNovelAdInsertStartPos
        }

    @Synchronized
    fun refreshConfig() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[642].toInt() shr 7) and 1) > 0
                && SwordProxy.proxyOneArg(null, this, 5144).isSupported) {
            return
        }
        if (mEnableInsertAd != null) {
            return
        }
        var map: Map<String, String>? = null;
        val abTestItem = ABUITestManager.instance.getAbTestItem("novelPortalPageAndAds");
        if (abTestItem != null) {
            map = abTestItem.mapParams
        }
        // A missing AB item or missing params disable insertion and set the start and spacing to
        // 0.
        if (map == null) {
            mEnableInsertAd = false
            mNovelAdInsertStartPos = 0
            mNovelAdInsertSpacingNum = 0
        } else {
            // Only the exact string "1" enables insertion. The start position and spacing go
            // through parseIntOrDefault, with 5 and 3 passed as the defaults.
            mEnableInsertAd = map["performanceAdsOnOff"] == "1"
            mNovelAdInsertStartPos = NumberUtils.parseIntOrDefault(map["startPos"], 5)
            mNovelAdInsertSpacingNum = NumberUtils.parseIntOrDefault(map["spacingNum"], 3)
        }
        LogUtil.info("NovelAdAb", "mEnableInsertAd = $mEnableInsertAd, mNovelAdInsertStartPos = $mNovelAdInsertStartPos, mNovelAdInsertSpacingNum = $mNovelAdInsertSpacingNum");
    }
}
