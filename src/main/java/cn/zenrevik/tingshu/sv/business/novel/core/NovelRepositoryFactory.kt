/*
 * Keeps reader instances per novel id in a small LRU cache of soft references, creating a story or
 * novel repository on a miss, and reacts to local broadcasts about account and collection changes.
 * getRepository is the entry point. The receiver refreshes every cached reader when the logged-in
 * user id changes and passes collection changes to the matching reader's auto-play flag. Readers
 * that leave the cache are disposed if they can still be reached.
 */
package cn.zenrevik.tingshu.sv.business.novel.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.collection.LruCache
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.core.AppContextHolder2
import cn.zenrevik.tingshu.sv.business.novel.core.repositories.NovelRepositoryImpl
import cn.zenrevik.tingshu.sv.business.reader.core.ReaderScene
import cn.zenrevik.tingshu.sv.business.story.core.repositories.StoryRepositoryImpl
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import novel.reader.NovelReader

import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import java.lang.ref.SoftReference

object NovelRepositoryFactory : BroadcastReceiver() {
    /**
     * Holds at most four entries, because each entry counts as one. A reader whose soft reference
     * the GC has cleared stays as an empty entry until it is replaced or evicted.
     */
    private val sCache =
        object : LruCache<String, SoftReference<NovelReader>>(4) {
            override fun entryRemoved(
                evicted: Boolean,
                key: String,
                oldValue: SoftReference<NovelReader>,
                newValue: SoftReference<NovelReader>?,
            ) {
                // When this switch bit is set and the proxy reports the call as supported, the
                // method returns before doing any of its own work; every method below follows the
                // same pattern.
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[308].toInt() shr 1 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf(evicted, key, oldValue, newValue), this, 2466).isSupported
                ) {
                    return
                }
                super.entryRemoved(evicted, key, oldValue, newValue)
                LogUtil.g(TAG, "entryRemoved: key=$key")
                // Runs on eviction and on replacement. getRepository only puts over a key whose
                // reference was already cleared, so in that case get() returns null and nothing is
                // disposed.
                val source = oldValue.get()
                if (source is NovelReader) {
                    source.dispose()
                }
            }
        }

    private const val TAG = "NovelRepositoryFactory"

    //当前登录用户id
    private var currentUserId: String? = AccountService.instance.uid

    /**
     * Broadcasts arrive only after something first touches this object, and the starting user id
     * is read at that same moment.
     */
    init {
        // 订阅登录广播
        val filter =
            IntentFilter().apply {
                addAction("login_action_login_finished")
                addAction("login_action_logout_finished")
                addAction("reader_action_collect_changed")
            }

        LocalBroadcastManager
            .getInstance(AppContextHolder2.getContext())
            .registerReceiver(this, filter)
    }

    fun getRepository(
        novelId: String?,
        readerScene: ReaderScene,
    ): NovelReader {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[311].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(novelId, readerScene), this, 2490)
            if (result.isSupported) {
                return result.result as NovelReader
            }
        }

        // Outside debug builds a null or blank id is only logged, and the lookup goes on with null
        // mapped to an empty key.
        if (novelId.isNullOrBlank()) {
            val e = IllegalArgumentException("小说Id不能为NULL")
            if (AppContextHolder2.isDebug()) {
                throw e
            } else {
                LogUtil.c(TAG, "getRepository error", e)
            }
        }
        val key = novelId.orEmpty()
        LogUtil.g(TAG, "getRepository: key=$key")

        var softReference = sCache[key]
        var impl = softReference?.get()

        // 如果缓存中没有或者已被回收，创建新实例
        if (impl == null) {
            LogUtil.g(TAG, "getRepository: key=$key generate new")
            // The scene matters only on a miss. After a Story call creates StoryRepositoryImpl for
            // id "a", a later call for "a" with any other scene returns that same instance.
            impl = when (readerScene) {
                ReaderScene.Story -> StoryRepositoryImpl(key)
                else -> NovelRepositoryImpl(key)
            }
            softReference = SoftReference(impl)
            sCache.put(key, softReference)
            impl.stop()
        }
        return impl
    }

    // 账号切换
    private fun onAccountChanged() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[316].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 2535).isSupported
        ) {
            return
        }
        val userId = AccountService.instance.uid
        // A login that reports the same uid as before leaves the cached readers untouched.
        if (currentUserId != userId) {
            currentUserId = userId
            refreshRepositories()
        }
    }

    private fun onCollectChanged(intent: Intent) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[317].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(intent, this, 2538).isSupported
        ) {
            return
        }
        val readerId = intent.getStringExtra("key_reader_id") ?: return
        // Only a reader that is already cached and still reachable is updated. The lookup also
        // marks that entry as recently used, and a missing key_collected extra turns auto-play
        // off.
        sCache[readerId]
            ?.get()
            ?.setAutoPlay(intent.getBooleanExtra("key_collected", false))
    }

    // 刷新缓存中的所有实例
    private fun refreshRepositories() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[315].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 2522).isSupported
        ) {
            return
        }
        try {
            // Walks a copy ordered from least to most recently used, so refresh calls cannot
            // disturb the iteration. An exception from one reader ends the loop and skips the
            // rest.
            val snapshot = sCache.snapshot()
            for ((_, value) in snapshot) {
                value?.get()?.refresh()
            }
            LogUtil.g(TAG, "refreshed")
        } catch (e: Exception) {
            LogUtil.m(TAG, "refresh error", e)
        }
    }

    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[317].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(context, intent), this, 2542).isSupported
        ) {
            return
        }
        val action = intent.action
        LogUtil.g(TAG, "BroadcastReceiver.onReceive:$action")
        // Actions other than the three registered in init are ignored.
        when (action) {
            "login_action_login_finished", "login_action_logout_finished" -> onAccountChanged()
            "reader_action_collect_changed" -> onCollectChanged(intent)
        }
    }
}
