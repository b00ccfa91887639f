/*
 * Presenter for the novel detail fragment, backed by a NovelReader repository that is fetched once
 * per novel id for the Novel reader scene. The fragment reads the detail and collect state as
 * LiveData and calls toggleCollect and launchReaderPage on user actions. Both of those work
 * through the same repository. Coroutine work runs in the fragment's lifecycleScope, and the
 * catalog bottom sheet behavior is looked up from the fragment's root view. Every method except
 * getRepository first checks a SwordSwitches bit. A supported SwordProxy call then supplies the
 * result or skips the body.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.detail

import android.view.View

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope

import cn.zenrevik.tingshu.sv.business.novel.NovelRouter
import cn.zenrevik.tingshu.sv.business.novel.R
import cn.zenrevik.tingshu.sv.business.novel.core.NovelRepositoryFactory
import cn.zenrevik.tingshu.sv.business.novel.core.collect.NovelCollectManager
import cn.zenrevik.tingshu.sv.business.novel.pages.detail.catalog.NovelDetailCatalogBottomSheetBehavior
import cn.zenrevik.tingshu.sv.business.reader.core.ReaderScene
import cn.zenrevik.tingshu.sv.component.service.account.AccountService

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import novel.NovelDetail

import novel.reader.NovelReader

class NovelDetailPresenter(
    private val mFragment: NovelDetailFragment,
    val mParam: NovelRouter.NovelDetailEnterParam
) {
    /**
     * Resolved once, when the presenter is built, from the entry param's novel id. Every later
     * call uses this same instance.
     */
    private val repository: NovelReader = NovelRepositoryFactory.getRepository(mParam.getNovelId(), ReaderScene.Novel)

    fun getNovelId(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[331].toInt() shr 0 and 1) > 0) {
            // When the proxy handles the call, its result is cast and returned instead of reading
            // the repository.
            SwordProxy.proxyOneArg(null, this, 2649).takeIf { it.isSupported }?.let { return it.result as String }
        }
        return repository.getNovelId()
    }

    fun getScope(): LifecycleCoroutineScope {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[329].toInt() shr 4 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 2637).takeIf { it.isSupported }?.let { return it.result as LifecycleCoroutineScope }
        }
        // lifecycleScope is cancelled when the fragment is destroyed, so coroutines launched
        // through getScope stop with it.
        return mFragment.lifecycleScope
    }

    fun getRepository() = repository

    fun getDetailLiveData(): LiveData<NovelDetail>? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[329].toInt() shr 6 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 2639).takeIf { it.isSupported }?.let { return it.result as LiveData<NovelDetail>? }
        }
        return repository.getReaderLiveData()
    }

    fun getCollectedLiveData(): LiveData<Boolean>? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[330].toInt() shr 3 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 2644).takeIf { it.isSupported }?.let { return it.result as LiveData<Boolean>? }
        }
        // Collected state is read from the repository's getLoadingLiveData.
        return repository.getLoadingLiveData()
    }

    /** 收藏/取消收藏 */
    fun toggleCollect() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[332].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 2664).isSupported) {
            return
        }
        // Runs on the main dispatcher. A logged-out user is only sent to login, and nothing is
        // toggled.
        getScope().launch(Dispatchers.Main) {
            if (!AccountService.instance.isLoggedIn) {
                AccountService.instance.gotoLogin(null)
            } else {
                // The requested state is the inverse of repository.isFinished(). For example,
                // isFinished() true gives requestCollected false, an uncollect request.
                val requestCollected = !repository.isFinished()
                LogUtil.g(TAG, "requestCollect: requestCollected = $requestCollected")
                // With no chapter data the coroutine ends quietly, and no collect request is made.
                val novelDetail = repository.getChapterData() ?: return@launch
                NovelCollectManager.toggleCollect(novelDetail, requestCollected, NovelCollectManager.Scenes.Detail)
            }
        }
    }

    /** 进入阅读页 */
    fun launchReaderPage() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[331].toInt() shr 5 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 2654).isSupported) {
            return
        }
        // A current chapter id of null or "" both fall back to the catalog.
        var currentChapterId = repository.getCurrentChapter()?.chapterId
        if (currentChapterId.isNullOrEmpty()) {
            // 没有当前章节时取目录第一章
            val catalog = repository.models
            // For example, with no current chapter and a catalog whose first entry has id "c1",
            // the reader opens at "c1". An empty catalog leaves the id null.
            currentChapterId = if (catalog.isNotEmpty()) catalog[0].chapterId else null
        }
        // Reached only when both the current chapter and the catalog gave nothing. The method logs
        // and does not navigate.
        if (currentChapterId == null) {
            LogUtil.b(TAG, "launchNovelReaderPage: currentChapterId is null")
            return
        }
        // Passes the novel id from getNovelId together with the entry param's from-page value on
        // to the reader.
        with(NovelRouter) { mFragment.launchNovelReaderById(
            getNovelId(),
            currentChapterId,
            mParam.getFromPage()
        ) }
    }

    fun getCatalogBehavior(): NovelDetailCatalogBottomSheetBehavior<View>? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[333].toInt() shr 3 and 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 2668).takeIf { it.isSupported }?.let { return it.result as NovelDetailCatalogBottomSheetBehavior<View>? }
        }
        // Returns null when the fragment has no root view yet or lacks the catalog container.
        val container = mFragment.getRootView()?.findViewById<View>(R.id.catalog_fragment_container) ?: return null
        return try {
            // BottomSheetBehavior.from throws if the container's layout params are not
            // CoordinatorLayout params or carry no BottomSheetBehavior. The catch maps that to
            // null. The safe cast also gives null when the behavior is a plain
            // BottomSheetBehavior.
            BottomSheetBehavior.from(container) as? NovelDetailCatalogBottomSheetBehavior<View>
        } catch (error: Throwable) {
            LogUtil.c(TAG, "getCatalogBottomSheetBehavior error", error)
            null
        }
    }

    companion object {
        private const val TAG = "NovelDetailPresenter"
    }

}
