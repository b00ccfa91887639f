/*
 * Writes tag labels to the system location-fence settings through ContentResolver.call on a fixed
 * provider URI. requestAndRefreshLabel registers a TagDataCallback on the push environment, and
 * each tag the callback receives goes to refreshLabel. refreshLabel builds a Gson list of
 * FenceTagInfo, calls the provider and reports 1 for success or 2 for failure.
 * writeBlacklistForever sends one non-expiring "black" label and only logs the outcome. Both
 * writers return silently when the push appID is empty.
 */
package alvozo

import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.google.gson.Gson
import push.PushEnvHolder
import app.report4.ReportServiceProvider

internal object FenceTagTool {
    /**
     * 设置标签
     */
    fun refreshLabel(tagData: FenceTagData) {
        LogUtil.i("AlvoZoTagTool", "refreshLabel: tagId=${tagData.tagId} duration=${tagData.expireSec}")
        val tagId = tagData.tagId
        // A null or empty tag id ends here, before any provider call or report.
        if (tagId.isNullOrEmpty()) return
        val appID = PushEnvHolder.getPushEnv()?.appID.orEmpty()
        if (appID.isEmpty()) return
        val args = Bundle()
        args.putString("hms_cp_bundle_key", "content://com.huawei.hms.contentprovider/com.huawei.hms.location.features")
        args.putString("calling_package", Global.getPackageName())
        args.putString("app_id", appID)
        args.putInt("setting_type", 2)
        val labels = ArrayList<FenceTagInfo>()
        // endTime is absolute epoch milliseconds: an expireSec of 3600 gives now + 3,600,000.
        labels.add(FenceTagInfo(tagId, System.currentTimeMillis() + ((tagData.expireSec) * 1000), "", ""))
        // A "black" entry with the same end time is appended unless the tag already is "black", so
        // the list holds one or two entries.
        if (tagId != "black") {
            labels.add(FenceTagInfo("black", System.currentTimeMillis() + ((tagData.expireSec) * 1000), "", ""))
        }
        args.putString("mt_labels", Gson().toJson(labels))
        // Stays false on a null result, on any exception, or on any status other than 0.
        var isSuccess = false
        try {
            val result = Global.getContentResolver().call(Uri.parse("content://com.huawei.hms.contentprovider"),
                "location_fence_settings", null, args)
            result?.let {
                // A missing statusCode reads as -1 and so counts as failure.
                val statusCode = it.getInt("statusCode", -1)
                LogUtil.i("AlvoZoTagTool", "send result is statusCode:$statusCode")
                isSuccess = (statusCode == 0)
            } ?: let {
                LogUtil.e("AlvoZoTagTool", "send result is null")
            }
        } catch (e: NullPointerException) {
            LogUtil.e("AlvoZoTagTool", "send result is null NullPointerException")
        } catch (e: IllegalArgumentException) {
            LogUtil.e("AlvoZoTagTool", "send result is null IllegalArgumentException")
        } catch (e: SecurityException) {
            LogUtil.e("AlvoZoTagTool", "Permission Denial")
        } catch (e: Throwable) {
            LogUtil.e("AlvoZoTagTool", "exception happen ${e.message}")
        }
        val resultCode = if (isSuccess) 1 else 2

        val map = HashMap<String, String>()
        map["int1"] = resultCode.toString()

        // The report is sent after every attempted provider call, whether it succeeded or failed.
        ReportServiceProvider.getReportService()
            .reportEvent("hw_pop#all_module#null#write_fence_blacklist#0", map)
    }

    /**
     * 申请角标 监听系统回调
     */
    class TagDataCallback : PushMessage {
        override fun onDataReceive(tagData: FenceTagData) {
            LogUtil.i("AlvoZoTagTool", "onDataReceive: $tagData")
            // Runs refreshLabel inline, so the provider call and the report happen inside the
            // listener callback.
            refreshLabel(tagData)
        }
        override fun onFailed(errorCode: Int, desc: Int) {
            // Failures are only logged; nothing is retried.
            LogUtil.i("AlvoZoTagTool", "onFailed: $errorCode, $desc")
        }
    }

    fun requestAndRefreshLabel() {
        // Returns before registering unless the brand check passes and the SDK is at least Android
        // P (API 28).
        if (!AlvoZoUtil.isHuaweiDevice() || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            LogUtil.i("AlvoZoTagTool", "no need to requestAndRefreshLabel")
            return
        }
        PushEnvHolder.getPushEnv()?.setMessageListener(TagDataCallback())
    }

    /**
     * 写入永不过期的黑名单标签
     */
    fun writeBlacklistForever() {
        val appID = PushEnvHolder.getPushEnv()?.appID.orEmpty()
        if (appID.isEmpty()) return
        val args = Bundle()
        args.putString("hms_cp_bundle_key", "content://com.huawei.hms.contentprovider/com.huawei.hms.location.features")
        args.putString("calling_package", Global.getPackageName())
        args.putString("app_id", appID)
        args.putInt("setting_type", 2)
        val labels = ArrayList<FenceTagInfo>()
        labels.add(FenceTagInfo("black", Long.MAX_VALUE, "", ""))
        args.putString("mt_labels", Gson().toJson(labels))
        // The outcome is only logged here; unlike refreshLabel, no report event is sent.
        var result: Bundle? = null
        try {
            result = Global.getContentResolver().call(Uri.parse("content://com.huawei.hms.contentprovider"),
                "location_fence_settings", null, args)
            result?.let {
                val statusCode = it.getInt("statusCode", -1)
                LogUtil.i("AlvoZoTagTool", "send result is statusCode:$statusCode")
            } ?: let {
                LogUtil.e("AlvoZoTagTool", "send result is null")
            }
        } catch (e: NullPointerException) {
            LogUtil.e("AlvoZoTagTool", "send result is null NullPointerException")
        } catch (e: IllegalArgumentException) {
            LogUtil.e("AlvoZoTagTool", "send result is null IllegalArgumentException")
        } catch (e: SecurityException) {
            LogUtil.e("AlvoZoTagTool", "Permission Denial")
        } catch (e: Throwable) {
            LogUtil.e("AlvoZoTagTool", "exception happen ${e.message}")
        }
    }
}
