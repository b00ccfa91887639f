/*
 * Keeps a ViewPager2 of novel reader pages on a requested destination (a chapter, and optionally a
 * place within it) while the adapter's data loads and changes. setDestination and attachViewPager
 * call register, which hooks a page-change callback and an adapter data observer onto the pager
 * once. Each full data change or page selection then runs performLocate, which finds the matching
 * page and jumps to it without animation. A user drag or markUserBehavior sets a flag that blocks
 * further jumps until the next register. After each successful pass a delayed PendingLocate
 * removes the hooks one second later, unless hold mode is on or a newer pass replaces it.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import novel.NovelDetail
import obtavex.NovelPositon
import novel.reader.NovelReader

/**
 * mHostRepository supplies the NovelDetail through chapterData, and mPresenter's currentDispatcher
 * is told the index of each page the locator jumps to.
 */
class NovelReaderPageLocator(
    private val mHostRepository: NovelReader,
    private val mPresenter: NovelReaderPresenter,
) {
    companion object{
        private const val TAG = "NovelReaderPageLocator"
    }

    /**
     * Names where to land: a chapter id, plus either a word offset (used only when it is above 0,
     * so the default -1 means none) or a request for the chapter's first page.
     */
    class Destination(
        val mChapterId: String,
        private val mFirstWordPosition: Int = -1,
        private val mForceBegin: Boolean = false,
    ) {
        override fun toString(): String {
            // When this switch bit is set and SwordProxy reports the call as supported, the
            // proxy's result replaces the method body; each method in this class opens with the
            // same kind of guard.
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[357].toInt() and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(
                    null,
                    this,
                    2857
                )
                if(swordProxyResult.isSupported) return swordProxyResult.result as String
            }

            return "Destination(mChapterId=$mChapterId, mFirstWordPosition=$mFirstWordPosition, mForceBegin=$mForceBegin)"
        }

        /**
         * Runs one tier at a time, and the first tier that applies gives the answer without
         * falling through. The order is: wrong chapter gives false, then the word offset, then
         * force-begin, then saved reading progress. Progress comes from the chapter's position2,
         * or from fb when that is null, and gives false when missing or not above 0.
         */
        fun matchesPosition(model: NovelReaderModel, fb: NovelPositon?): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[352].toInt() shr 1) and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(model, fb),
                    this,
                    2818
                )
                if(swordProxyResult.isSupported) return swordProxyResult.result as Boolean
            }
            if (model.mChapter.chapterId != mChapterId) return false

            if (mFirstWordPosition > 0) {
                // A page without pageInfo or section cannot contain an offset. The range is
                // inclusive, so offset 300 matches a section spanning 120..480.
                val section = model.pageInfo?.mSection ?: return false
                return mFirstWordPosition in section.startOffset..section.endOffset
            }

            if (mForceBegin) {
                // The inner return makes a page without pageInfo give false rather than null.
                return model.pageInfo?.isFirst() ?: return false
            }

            // The chapter's own saved position wins, and fb is used only when it is absent.
            val firstWordPos = model.mChapter.position2 ?: fb

            val wordCount = firstWordPos?.UReadWordCnt ?: -1L
            // An inclusive range check: a word count of 1500 matches a page with read 1200 and
            // readTotal 1600.
            if (wordCount > 0) {
                val pageInfo = model.pageInfo ?: return false
                val position = pageInfo.read
                val total = pageInfo.readTotal
                return wordCount in position..total
            }

            return false
        }

        /**
         * A looser fallback that ignores the offset and force-begin and compares only the chapter
         * id.
         */
        fun matchesChapter(model: NovelReaderModel): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[355].toInt() shr 1) and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(
                    model,
                    this,
                    2842
                )
                if(swordProxyResult.isSupported) return swordProxyResult.result as Boolean
            }

            return model.mChapter.chapterId == mChapterId
        }

        /**
         * Compares all three fields, so destinations that differ only in offset or force-begin are
         * unequal.
         */
        override fun equals(other: Any?): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[358].toInt() shr 2) and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(
                    other,
                    this,
                    2867
                )
                if(swordProxyResult.isSupported) return swordProxyResult.result as Boolean
            }

            if (this === other) return true
            if (other !is Destination) return false

            if (mChapterId != other.mChapterId) return false
            if (mFirstWordPosition != other.mFirstWordPosition) return false
            if (mForceBegin != other.mForceBegin) return false

            return true
        }

        override fun hashCode(): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[357].toInt() shr 6) and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(
                    null,
                    this,
                    2863
                )
                if(swordProxyResult.isSupported) return swordProxyResult.result as Int
            }

            // Combines the same three fields that equals compares, with a multiplier of 31, so
            // equal destinations always hash alike.
            var result = mChapterId.hashCode()
            result = 31 * result + mFirstWordPosition
            result = 31 * result + mForceBegin.hashCode()
            return result
        }
    }

    /**
     * The latest target. It stays set after a jump, so each later event retargets it for as long
     * as the hooks are registered.
     */
    private var destination: Destination? = null
    private var viewPager: ViewPager2? = null

    private val dataObserver = DataChangeObserver()
    private val pageChangeCallback = PageChangeCallback()

    private var registered = false
    /**
     * Once true, performLocate does nothing. Only register clears it.
     */
    private var userMarked = false
    /**
     * The one delayed unregister task that counts. PendingLocate's init sets it and cancel clears
     * it; run compares itself against it, so older tasks do nothing.
     */
    private var pendingLocate: PendingLocate? = null
    /**
     * While true, no unregister task is scheduled, so the hooks stay on.
     */
    private var holdMode = false

    /**
     * Register returns without a pager, so this call must happen before any hooking can take
     * place. It does not jump by itself; locating waits for the next page selection or data
     * change.
     */
    fun attachViewPager(vp: ViewPager2) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[359].toInt() shr 4) and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(
                vp,
                this,
                2877
            )
            if(swordProxyResult.isSupported) return
        }

        viewPager = vp
        LogUtil.g(TAG, "initEvent")
        register()
    }

    /**
     * Callers flag manual navigation here so that later data or page events do not pull the reader
     * back.
     */
    fun markUserBehavior() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[362].toInt() shr 4) and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                2901
            )
            if(swordProxyResult.isSupported) return
        }

        LogUtil.g(TAG,"markUserBehavior")
        userMarked = true
    }

    /**
     * Replacing the target also re-registers. That clears the user flag and cancels any pending
     * unregister, and the jump happens on the next event.
     */
    fun setDestination(dest: Destination) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[360].toInt() shr 4) and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(
                dest,
                this,
                2885
            )
            if(swordProxyResult.isSupported) return
        }

        LogUtil.g(TAG,"setDestination: dest=$dest")
        destination = dest
        register()
    }

    /**
     * Entering hold cancels the pending unregister. Leaving hold schedules nothing; the next
     * successful performLocate does.
     */
    fun setHoldMode(isHold: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[361].toInt() shr 3) and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(
                isHold,
                this,
                2892
            )
            if(swordProxyResult.isSupported) return
        }

        if (holdMode != isHold) {
            LogUtil.g(TAG,"setHoldMode: isHold=$isHold")
            holdMode = isHold
            if (isHold) {
                pendingLocate?.cancel()
            }
        }
    }

    /**
     * Returns the matching model's position, or -1 when no model matches even by chapter.
     */
    private fun findTargetPosition(
        detail: NovelDetail,
        models: List<NovelReaderModel>,
        dest: Destination
    ): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[366].toInt() shr 7) and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(detail, models, dest),
                this,
                2936
            )
            if(swordProxyResult.isSupported) return swordProxyResult.result as Int
        }

        val lp = detail.lastChapter
        // The detail's last-chapter progress is offered as fb only when that chapter is the
        // destination's chapter.
        val fb = if (lp != null && dest.mChapterId == lp.chapterId) {
            lp.position2
        } else {
            null
        }
        // A precise match anywhere in the list wins over the first page of the right chapter,
        // taken in list order.
        val target = models.firstOrNull { dest.matchesPosition(it, fb) }
            ?: models.firstOrNull { dest.matchesChapter(it) }
        // The model's own position value, which performLocate treats as the pager item index.
        return target?.position ?: -1
    }

    /**
     * Does nothing when toLoc is outside the model list. Otherwise it jumps without smooth
     * scrolling, then gives the presenter's dispatcher the same index so both agree.
     */
    private fun onPerformLocateCompleted(fromLoc: Int, toLoc: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[369].toInt() shr 4) and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(fromLoc, toLoc),
                this,
                2957
            )
            if(swordProxyResult.isSupported) return
        }

        val toModel = getModels().getOrNull(toLoc) ?: return
        viewPager?.setCurrentItem(toLoc, false)
        mPresenter.currentDispatcher.setCurrentIndex(toLoc)
        LogUtil.g(TAG,"onPerformLocateCompleted: from=$fromLoc, to=$toLoc, model=$toModel")
    }

    /**
     * Each guard in turn stops the pass: the user flag, no destination, no pager, no chapter data,
     * or no models.
     */
    private fun performLocate() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[365].toInt() shr 3) and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                2924
            )
            if(swordProxyResult.isSupported) return
        }

        // 跳过用户行为
        if (userMarked) return
        val dest = destination ?: return
        val vp = viewPager ?: return
        val detail = getController() ?: return
        val models = getModels()
        if (models.isEmpty()) return
        val fromLoc = vp.currentItem
        val toLoc = findTargetPosition(detail, models, dest)

        when {
            // Returning here skips the rescheduling below, so any earlier pending unregister still
            // runs.
            toLoc == -1 -> {
                LogUtil.l(TAG,"performLocate: not match destination")
                return
            }
            fromLoc != toLoc -> {
                onPerformLocateCompleted(fromLoc, toLoc)
            }
            else -> {
                LogUtil.g(TAG,"performLocate: without changed")
            }
        }

        // Each successful pass restarts the one-second timer. For example, changes at 0 ms and 600
        // ms lead to unregistering at about 1600 ms.
        pendingLocate?.cancel()
        if(!holdMode){
            // PendingLocate's init stores the new instance in pendingLocate, so constructing it is
            // enough to make it the current task.
            vp.postDelayed(PendingLocate(), 1000)
        }
    }

    /**
     * Each call cancels the pending unregister and resets the user flag. The registered flag keeps
     * the callbacks from being added twice.
     */
    private fun register() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[363].toInt() shr 1) and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                2906
            )
            if(swordProxyResult.isSupported) return
        }

        val vp = viewPager ?: return
        LogUtil.g(TAG,"register")
        pendingLocate?.cancel()
        // 重置 用户行为标记
        userMarked = false
        if (!registered) {
            registered = true
            vp.registerOnPageChangeCallback(pageChangeCallback)
            vp.adapter?.registerAdapterDataObserver(dataObserver)
        }
    }

    /**
     * Setting registered to false lets a later register add the hooks again. The destination and
     * user flag are left unchanged.
     */
    private fun unregister() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[364].toInt() shr 5) and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                2918
            )
            if(swordProxyResult.isSupported) return
        }

        val vp = viewPager ?: return
        LogUtil.g(TAG,"unregister")
        registered = false
        vp.unregisterOnPageChangeCallback(pageChangeCallback)
        vp.adapter?.unregisterAdapterDataObserver(dataObserver)
    }

    private fun getController(): NovelDetail? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[359].toInt() shr 1) and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                2874
            )
            if(swordProxyResult.isSupported) return swordProxyResult.result as NovelDetail?
        }

        return mHostRepository.chapterData
    }

    private fun getModels(): List<NovelReaderModel> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[356].toInt() shr 4) and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                2853
            )
            if(swordProxyResult.isSupported) return swordProxyResult.result as List<NovelReaderModel>
        }

        // Models are read only from a NovelReaderAdapter; any other adapter yields an empty list,
        // which stops performLocate.
        return (viewPager?.adapter as? NovelReaderAdapter)?.models ?: emptyList()
    }

    /**
     * 页面选择事件
     */
    private inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[347].toInt() shr 1) and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(
                    state,
                    this,
                    2778
                )
                if(swordProxyResult.isSupported) return
            }

            super.onPageScrollStateChanged(state)
            // Only a drag marks user behavior. The locator's own jump is non-smooth and does not
            // drag, so it does not mark.
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                userMarked = true
            }
        }

        override fun onPageSelected(position: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[348].toInt() shr 1) and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(
                    position,
                    this,
                    2786
                )
                if(swordProxyResult.isSupported) return
            }

            super.onPageSelected(position)
            // A jump made by onPerformLocateCompleted can select a page and bring control back
            // here. That pass finds the same target and only restarts the timer.
            performLocate()
        }
    }

    /**
     * 列表变更事件
     */
    private inner class DataChangeObserver : RecyclerView.AdapterDataObserver() {
        /**
         * Only whole-list change notifications are overridden here, so item-range notifications do
         * not trigger a locate.
         */
        override fun onChanged() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[348].toInt() shr 3) and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(
                    null,
                    this,
                    2788
                )
                if(swordProxyResult.isSupported) return
            }

            super.onChanged()
            performLocate()
        }
    }

    /**
     * 定位处理
     */
    private inner class PendingLocate : Runnable {
        init {
            pendingLocate = this
        }

        /**
         * Removing the callbacks stops a run that was posted but has not yet started.
         */
        fun cancel() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[351].toInt() and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(
                    null,
                    this,
                    2809
                )
                if(swordProxyResult.isSupported) return
            }

            pendingLocate = null
            viewPager?.removeCallbacks(this)
        }

        override fun run() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[350].toInt() shr 1) and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(
                    null,
                    this,
                    2802
                )
                if(swordProxyResult.isSupported) return
            }

            // A task replaced by a newer one, or already cancelled, no longer matches and leaves
            // the hooks in place.
            if (pendingLocate != this) return
            unregister()
        }
    }
}
