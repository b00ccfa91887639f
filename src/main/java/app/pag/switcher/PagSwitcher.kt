/*
 * Decides whether PAG is disabled for a named business. It reads a cached remote JSON config under
 * the PAGSwitcher/BlackList key and falls back to built-in lists when that config is absent or
 * cannot be parsed. isBusinessDisabled calls parseWnsConfig on the cached string and substitutes
 * getLocalConfig on null. It then checks the business entry's flags and finally matches the device
 * model and API level against the blacklist. A remote config replaces the local one whole, so its
 * lists are never merged with the defaults.
 */
package app.pag.switcher

import android.os.Build
import android.text.TextUtils
import app.json.JsonConverter
import privacy.PrivacyManager
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.component.service.privacy.IPrivacyService
import config.wns.wnsOfCacheString

object PagSwitcher {

    /**
     * Returns true only when the business is found and either forces disabling, or enables the
     * blacklist and the device matches an entry. An unknown business returns false, and with the
     * local config, whose business list is empty, every name takes that path.
     */
    fun isBusinessDisabled(businessName: String): Boolean {
        val wnsConfig = parseWnsConfig(wnsOfCacheString("PAGSwitcher", "BlackList").value)
            ?: getLocalConfig().also {
                LogUtil.g("PAGSwitcher", "get from local.")
            }
        // find returns the first entry with this name, so later duplicates are ignored.
        val businessConfig = wnsConfig.businessList.find { it.name == businessName }
        if (businessConfig == null) {
            LogUtil.g("PAGSwitcher", "business:$businessName is not configured.")
            return false
        }
        // Forced disabling wins before any device check, so it applies on every device.
        if (businessConfig.forceDisablePag) {
            LogUtil.g("PAGSwitcher", "business:$businessName is forceDisablePag.")
            return true
        }
        // A business that does not enable the blacklist is never blocked by device, even on a
        // listed model.
        if (!businessConfig.enableBlackList) {
            LogUtil.g("PAGSwitcher", "the devices is not in black list.")
            return false
        }
        val model = PrivacyManager.getPrivacyService().getPrivateInfo(IPrivacyService.PrivateInfoType.MODEL)
        val apiLevel = Build.VERSION.SDK_INT
        // Both fields must match. For example, an entry with apiLevel 28 does not block that model
        // when the device reports SDK_INT 29.
        val needBlock = wnsConfig.blackList.firstOrNull { it.model == model && apiLevel == it.apiLevel }
        if (needBlock != null) {
            LogUtil.g("PAGSwitcher", "the devices in black list of config:$needBlock")
            return true
        }
        LogUtil.g("PAGSwitcher", "the devices is not in black list.")
        return false
    }

    /**
     * Returns null for a null or empty string and for any exception during parsing, logging the
     * cause in each case.
     */
    fun parseWnsConfig(wnsContent: String?): WNSConfig? {
        return if (wnsContent == null || TextUtils.isEmpty(wnsContent)) {
            LogUtil.g("PAGSwitcher", "WNS is not configured.")
            null
        } else {
            LogUtil.g("PAGSwitcher", "WNS: $wnsContent")
            val gson = JsonConverter()
            try {
                // Any parse failure returns null, so the caller falls back to the local config
                // instead of throwing.
                // Reading both lists here makes a config missing either one fail inside this try.
                gson.fromJson<WNSConfig>(wnsContent, WnsConfigType().type)?.also {
                    it.blackList.size
                    it.businessList.size
                }
            } catch (je: JsonSyntaxException) {
                LogUtil.c("PAGSwitcher", "occ JsonSyntaxException invalid config: $gson", je)
                null
            } catch (e: Exception) {
                LogUtil.c("PAGSwitcher", "occ Exception invalid config: $gson", e)
                null
            }
        }
    }

    /**
     * The lists passed in are the object's own instances, not copies, so any change to them shows
     * up in every later local config.
     */
    fun getLocalConfig(): WNSConfig {
        return WNSConfig(
            blackList = defaultDeviceBlackList,
            businessList = defaultBusinessList
        )
    }

    /**
     * Field names match the JSON keys. Gson fills these through reflection, so a missing list can
     * come out null despite the non-null type, which the size reads in parseWnsConfig then catch.
     */
    data class WNSConfig(
        @SerializedName("blackList")
        val blackList: ArrayList<ModelInfo>,
        @SerializedName("businessList")
        val businessList: ArrayList<Business>
    )

    /**
     * One blacklist entry. A device matches it only when both the model string and the API level
     * are equal.
     */
    data class ModelInfo(
        @SerializedName("model")
        val model: String,
        @SerializedName("apiLevel")
        val apiLevel: Int
    )

    /**
     * Per-business switches: forceDisablePag blocks on any device, and enableBlackList turns on
     * the device check.
     */
    data class Business(
        @SerializedName("name")
        var name: String,
        @SerializedName("forceDisablePag")
        var forceDisablePag: Boolean,
        @SerializedName("enableBlackList")
        var enableBlackList: Boolean
    )

    /**
     * 设备黑名单
     */
    val defaultDeviceBlackList = arrayListOf(
        ModelInfo(
            model = "PD1901",
            apiLevel = 28
        ),
        ModelInfo(
            model = "PD1901L",
            apiLevel = 28
        ),
        ModelInfo(
            model = "PD1901E",
            apiLevel = 28
        ),
        ModelInfo(
            model = "PD1901K",
            apiLevel = 28
        ),
        ModelInfo(
            model = "PD1901G",
            apiLevel = 28
        ),
        ModelInfo(
            model = "V1818CA",
            apiLevel = 27
        ),
        ModelInfo(
            model = "V1732A",
            apiLevel = 27
        ),
        ModelInfo(
            model = "V1818CT",
            apiLevel = 27
        ),
        ModelInfo(
            model = "vivo Y83A",
            apiLevel = 27
        ),
        ModelInfo(
            model = "vivo Y83",
            apiLevel = 27
        ),
        ModelInfo(
            model = "K3",
            apiLevel = 27
        )
    )

    /**
     * 业务列表
     */
    val defaultBusinessList = arrayListOf<Business>()
}
