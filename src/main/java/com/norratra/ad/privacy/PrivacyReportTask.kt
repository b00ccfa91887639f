/*
 * Builds a list of PrivacyInfo entries when run and passes it to TmeAdsCore.privacyCallback if one
 * is set. The list always begins with entry 309, which holds count and the OS version. The action
 * string then decides which extra entries follow, and channel, channelType and userId may add one
 * account entry. The work runs on whatever thread executes this Runnable.
 */
package com.norratra.ad.privacy

import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.privacyreport.PrivacyInfo
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.util.NetworkUtils

@Suppress("unused")
class PrivacyReportTask(
    val count: Int,
    val action: String,
    val value: Int,
    val sceneName: String?,
    val channel: String?,
    val channelType: Int,
    val userId: String?
) : Runnable {

    override fun run() {
        val infoList = mutableListOf(
            PrivacyInfo(309, count = count, content = DeviceUtils.getOsVersion())
        )

        // An action not listed here goes to else, which hands infoList, value and sceneName to
        // PrivacyInfoHelper. Listed actions with empty branches add nothing.
        when (action) {
            "operationSplashConfig" -> {
                infoList.add(
                    PrivacyInfo(226, content = value.toString())
                )
            }
            "configRequest" -> {
            }
            "posConfigRequest" -> {
            }
            "madReport" -> {
                DeviceUtils.resolveContext(null, DeviceUtils.RESOLVE_CONTEXT)
                if ("".isNotEmpty()) {
                    DeviceUtils.resolveContext(null, DeviceUtils.RESOLVE_CONTEXT)
                    infoList.add(
                        PrivacyInfo(303, content = "")
                    )
                }
                // Entry 311 is added only for a non-zero SIM operator type.
                NetworkUtils.getSimOperatorType().also {
                    if (it != 0) {
                        infoList.add(
                            PrivacyInfo(311, content = it.toString())
                        )
                    }
                }
            }
            "fluteReport" -> {
            }
            "attaReport" -> {
                NetworkUtils.getSimOperatorType().also {
                    if (it != 0) {
                        infoList.add(
                            PrivacyInfo(311, content = it.toString())
                        )
                    }
                }
            }
            else -> {
                PrivacyInfoHelper.INSTANCE.addDeviceInfo(infoList, value, sceneName)
            }
        }

        var account: String? = channel
        // A channelType of 1 or 2 replaces channel with a fixed name. Any other type keeps channel
        // as given, which still earns an id later if it equals "qq" or "weixin".
        when (channelType) {
            1 -> {
                account = "qq"
            }
            2 -> {
                account = "weixin"
            }
            else -> {
                // ignored
            }
        }

        var accountId = 0
        // For example, channelType 2 with userId "u1" adds entry 10 with content "u1". An unknown
        // account keeps accountId at 0 and adds nothing.
        if (!userId.isNullOrEmpty() && !account.isNullOrEmpty()) {
            when (account) {
                "qq" -> accountId = 11
                "weixin" -> accountId = 10
                else -> {
                    // ignored
                }
            }

            if (accountId != 0) {
                infoList.add(
                    PrivacyInfo(accountId, content = userId)
                )
            }
        }

        TmeAdsCore.privacyCallback?.onPrivacyReport(infoList)
    }
}
