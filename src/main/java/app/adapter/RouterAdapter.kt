/*
 * Turns bridge navigation requests into container pages. openPage reads the _hwv flag, then asks
 * GetCurrentActivityCompat for the current activity with an OpenPageCallback. Once an activity is
 * available, that callback opens either a dialog or an activity through JalderelManager. closePage
 * parses a JSON string and asks ContainerCenter to close the matching container later. init does
 * nothing.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.report3.toBundle
import com.lordaren.lib_jalderel.utils.GetCurrentActivityCompat
import com.lordaren.lib_jalderel.container.PageInfo
import container.ContainerCenter
import bridge.PageNavigator
import jalderel.JalderelManager
import org.json.JSONObject

object RouterAdapter : PageNavigator {
    override fun init(context: Context) {
    }

    fun closePage(params: String) {
        // Malformed JSON becomes null, which is logged, and then the method returns without
        // closing anything.
        val paramsInfo = try {
            JSONObject(params)
        } catch (e: Throwable) {
            null
        };
        if (paramsInfo == null) {
            LogAdapter.e("KRRouterAdapter", "closePage json error $params")
            return
        }
        val pageName = paramsInfo.optString("page_name")
        // page_tag falls back to page_name, so {"page_name":"a"} closes tag "a"; with neither key,
        // the tag is an empty string.
        val pageTag = paramsInfo.optString("page_tag", pageName)
        // Read only for the log line.
        val hwv = paramsInfo.optString("_hwv")
        LogAdapter.i("KRRouterAdapter", "closePage: $pageName, $pageTag, $hwv")
        ContainerCenter.closeContainerLater(pageTag)
    }

    override fun openPage(context: Context, pageName: String, pageData: JSONObject, hotReloadIp: String) {
        val hwv = pageData.optString("_hwv", "0")
        // An _hwv of "1" gives a bottom-sheet dialog and "2" a plain dialog. "0" (the default when
        // the key is absent) or any other value opens an activity.
        val isDialog = hwv == "2" || hwv == "1"
        val isBottomSheet = hwv == "1"
        // Used only in the log line.
        val dynamicResId = pageData.optString("dynamic_res_id")
        LogAdapter.i("KRRouterAdapter", "openPage: $pageName, $pageData, $hotReloadIp, $isDialog, $dynamicResId")
        // The page opens only when GetCurrentActivityCompat delivers an Activity to the callback.
        GetCurrentActivityCompat.getActivity(OpenPageCallback(isDialog, pageName, pageData, isBottomSheet))
    }

    /**
     * Captures the values computed in openPage so they are still available when the activity
     * arrives later.
     */
    class OpenPageCallback(
        private val isDialog: Boolean,
        private val pageName: String,
        private val pageData: JSONObject,
        private val isBottomSheet: Boolean
    ) : GetCurrentActivityCompat.ActivityCallback {
        override fun onActivityReady(activity: Activity) {
            LogAdapter.i("KRRouterAdapter", "onActivityAvailable: $activity")
            if (isDialog) {
                // A dialog needs supportFragmentManager, so a non-FragmentActivity opens nothing;
                // there is no fallback to an activity.
                if (activity !is FragmentActivity) {
                    return
                }
                val bundle = pageData.toBundle()
                val fragmentManager = activity.supportFragmentManager
                JalderelManager.openDialog(
                    PageInfo.DialogPageInfo(
                        pageName = pageName,
                        pageData = bundle,
                        fragmentManager = fragmentManager,
                        isBottomSheet = isBottomSheet
                    )
                )
                return
            }
            // The ready activity serves as the launch context.
            val bundle = pageData.toBundle()
            JalderelManager.openActivity(
                PageInfo.ActivityPageInfo(
                    pageName = pageName,
                    pageData = bundle,
                    context = activity
                )
            )
        }

    }
}
