/*
 * Provides two entry points that open a share dialog, one hosted by an Activity and one by a
 * Fragment. The implementation is resolved by route path through get(), and an optional
 * ShareStateListener receives share state.
 */
package cn.zenrevik.tingshu.sv.component.service.share

import android.app.Activity
import androidx.fragment.app.Fragment
import cn.zenrevik.tingshu.sv.common.bean.FeedData
import com.alibaba.android.arouter.facade.template.IProvider
import com.lordaren.modular.component.socialsdkcore.model.ShareObj
import router.Router
import sharestate.ShareStateListener

interface ShareService: IProvider {
    companion object {
        // Resolves the implementation registered under this route path
        fun get() =
            Router.getInstance().build("/business_share/share/service").navigation() as ShareService
    }

    /**
     * Only activity and obj are required here. shareScene defaults to -1, while index and
     * shareType default to 0. The Fragment variant instead needs non-null FeedData, has no index
     * and no defaults.
     */
    fun showShareDialogWithActivity(
        activity: Activity,
        obj: ShareObj,
        shareType: Int = 0,
        shareScene: Int = -1,
        data: FeedData? = null,
        index: Int = 0,
        shareStateListener: ShareStateListener? = null,
    )

    fun showShareDialogWithFragment(
        fragment: Fragment,
        data: FeedData,
        shareType: Int,
        shareScene: Int,
        shareStateListener: ShareStateListener?,
    )
}
