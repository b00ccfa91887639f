package com.norratra.ad.sdk.env

import android.content.Context
import android.telephony.TelephonyManager
import com.norratra.ad.common.AppContextHolder
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.util.DeviceUtils
import java.util.UUID
import org.json.JSONObject

/**
 * The SDK's and the device's values that an ad request carries: the SDK version, the device
 * channel the host set, the SIM operator, the device id kind and the host's user tags.
 */
object AdConfigHolder {
    private const val SDK_VERSION = "2.10.0"

    fun getSdkVersion(): String = SDK_VERSION

    /** The device channel type the host passed in its extras ("device_channel_type"); 0 when none. */
    fun getDeviceChannelType(): Int = (TmeAdsCore.extraMap["device_channel_type"] as? Number)?.toInt() ?: 0

    /** The SIM operator's MCC+MNC (e.g. "46000"); "" without a ready SIM. */
    fun getCtMccMnc(): String {
        return try {
            val context = TmeAdsCore.appContext ?: AppContextHolder.application ?: return ""
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return ""
            if (telephony.simState != TelephonyManager.SIM_STATE_READY) "" else telephony.simOperator ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    /** The SIM's subscriber id is not read by the SDK (it needs a privileged permission): always "". */
    fun getCtImsi(): String = ""

    /**
     * The device id the SDK holds and its kind: 1 for the Android id, 0 when there is none.
     */
    fun getDeviceIdPair(): Pair<String, Any> {
        val androidId = DeviceUtils.androidId
        return Pair(androidId, if (androidId.isEmpty()) 0 else 1)
    }

    /** The AMS app id of the last native ad request's network. */
    @Volatile
    var amsAppId: String? = null

    /**
     * The user info a native ad request sends (the host's user tags as a JSON object, empty when
     * they are none) and the device id kind (getDeviceIdPair).
     */
    fun getUserInfoPair(): Pair<JSONObject, Int> {
        val tags = TmeAdsCore.userTags
        val json = try {
            if (tags.isBlank()) JSONObject() else JSONObject(tags)
        } catch (e: Exception) {
            JSONObject()
        }
        return Pair(json, getDeviceIdPair().second as Int)
    }

    /** A new id for one request. */
    fun getRequestId(): String = UUID.randomUUID().toString()

    /** The host's user tags for ad selection. */
    fun getAdUserInfo(): String = TmeAdsCore.userTags
}
