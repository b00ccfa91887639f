/*
 * Lock-reward panel that forwards its watch-ad button clicks to a settable listener and hosts a
 * novel reading fragment obtained from NovelService. showNovelContent can be called repeatedly,
 * and each call swaps the fragment kept under one tag.
 */
package cn.zenrevik.tingshu.sv.business.ad.novel.widget

import ad.AdLayoutIds
import ad.AdViewIds
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import cn.zenrevik.tingshu.sv.component.service.novel.NovelService
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kk.design.KKButton

class NovelAdLockRewardContainerLayout : FrameLayout {

    /**
     * Assigned by the host; while it is null, button clicks do nothing.
     */
    var mWatchAdButtonClickListener: View.OnClickListener? = null

    private val watchAdButton: KKButton

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, AdLayoutIds.novel_ad_reader_lock_reward_layout, this)
        watchAdButton = findViewById(AdViewIds.watch_ad_button)
        watchAdButton.setOnClickListener {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[670].toInt() shr 0 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, it), null, 5361).isSupported
            ) {
                return@setOnClickListener
            }
            mWatchAdButtonClickListener?.onClick(it)
        }

    }

    /**
     * Creates the fragment from bridgeParams and adds it to content_fragment_container. The same
     * transaction removes any fragment already under the same tag, which is looked up before the
     * commit and so is the previous one. The commit runs synchronously, is allowed after state is
     * saved and is kept off the back stack. A null fragment becomes an IllegalArgumentException
     * and, like any other exception here, is only logged.
     */
    fun showNovelContent(fragmentManager: FragmentManager, bridgeParams: Any) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[666].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(fragmentManager, bridgeParams), this, 5336).isSupported
        ) {
            return
        }

        try {
            val fragment = NovelService.getService()
                .createNovelFragment(bridgeParams)
                ?: throw IllegalArgumentException("初始化Fragment异常: bridge=$bridgeParams")

            fragmentManager.beginTransaction()
                .disallowAddToBackStack()
                .add(
                    AdViewIds.content_fragment_container, fragment,
                    "NovelAdLockReaderSectionFragment"
                ).also {
                    val oldFragment = fragmentManager.findFragmentByTag("NovelAdLockReaderSectionFragment")
                    if (oldFragment != null) {
                        it.remove(oldFragment)
                    }
                }
                .commitNowAllowingStateLoss()
        } catch (e: Exception) {
            LogUtil.h("NovelAdLockRewardContainerLayout", "showNovelContentFragment: ", e)
        }

    }

    companion object

}
