/*
 * Caches NovelReader instances by id for the story screens and reacts to account and collect-state
 * broadcasts. The singleton registers itself as a local broadcast receiver when it is first
 * accessed. Login or logout refreshes the cached readers only when the account uid has changed. A
 * collect-state change sets auto-play on the matching cached reader, if there is one.
 */
package cn.zenrevik.tingshu.sv.business.story

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.collection.LruCache
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.zenrevik.tingshu.sv.business.story.core.repositories.StoryRepositoryImpl
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import com.tencent.component.utils.LogUtil
import app.core.AppContextHolder2
import java.lang.ref.SoftReference
import novel.reader.NovelReader

object StoryRepositoryFactory : BroadcastReceiver() {
    /**
     * 内存缓存，使用软引用
     */
    private val sCache = object : LruCache<String, SoftReference<NovelReader>>(1){
        override fun entryRemoved(
            evicted: Boolean,
            key: String,
            oldValue: SoftReference<NovelReader>,
            newValue: SoftReference<NovelReader>?
        ) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            LogUtil.g("StoryRepositoryFactory", "entryRemoved: key=$key")
            oldValue.get()?.dispose()
        }
    }

    /**
     * The uid is captured when the object initialises and serves as the baseline for
     * onAccountChanged.
     */
    private var accountId = AccountService.instance.uid

    /**
     * Broadcasts sent before this object is first accessed are not received.
     */
    init {
        val intent = IntentFilter()
        //订阅 需要: 登录/退出/收藏状态变化的广播
        intent.addAction("login_action_login_finished")
        intent.addAction("login_action_logout_finished")
        intent.addAction("reader_action_collect_changed")
        val manager = LocalBroadcastManager.getInstance(AppContextHolder2.getContext())
        manager.registerReceiver(this, intent)
    }

    fun clearCache(){
        // Trimming to 0 evicts every entry, and each eviction goes through entryRemoved and
        // dispose.
        sCache.trimToSize(0)
        LogUtil.g("StoryRepositoryFactory", "cleared")
    }

    fun getRepository(key: String?): NovelReader {
        // A blank id throws in debug builds. Release builds get a fresh StoryRepositoryImpl("")
        // that is never cached.
        if (key.isNullOrBlank()){
            if(AppContextHolder2.isDebug()){
                throw IllegalArgumentException("小说Id不能为NULL")
            }else{
                LogUtil.g("StoryRepositoryFactory", "getRepository: 小说Id不能为NULL")
                return StoryRepositoryImpl("")
            }
        }
        LogUtil.g("StoryRepositoryFactory", "getRepository: key=$key")
        // A cleared soft reference counts as a miss, so a new reader replaces it under the same
        // key.
        var target = sCache[key]?.get()
        if (target == null){
            LogUtil.g("StoryRepositoryFactory", "getRepository: key=$key generate new")
            target = StoryRepositoryImpl(key)
            sCache.put(key, SoftReference(target))
        }
        // stop() runs on every reader returned, whether cached or newly created.
        target.stop()
        return target
    }

    fun onAccountChanged(){
        val newId = AccountService.instance.uid
        // Logging in again with the same uid triggers no refresh.
        if (accountId != newId){
            accountId = newId
            refreshRepositories()
        }
    }

    fun handleCollectChanged(intent: Intent){
        // Intents without a reader id, or for a reader not in the cache, are ignored. A missing
        // key_collected extra counts as false.
        val key = intent.getStringExtra("key_reader_id")?: return
        val repository = sCache[key]?.get() ?: return

        repository.setAutoPlay(intent.getBooleanExtra("key_collected", false))
    }

    fun refreshRepositories(){
        try {
            // Iterating over a snapshot keeps refresh calls from changing the map mid-loop. An
            // exception logs and skips the remaining readers.
            val cache = sCache.snapshot()
            for ((_, value) in cache) {
                value?.get()?.refresh()
            }
            LogUtil.g("StoryRepositoryFactory", "refreshed")
        }catch (e: Exception){
            LogUtil.m("StoryRepositoryFactory", "refresh error" , e)
        }
    }

    /**
     * Actions other than the three registered ones fall through the when without effect.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        LogUtil.g("StoryRepositoryFactory", "BroadcastReceiver.onReceive:$action")
        //只需要订阅: 登录/退出/收藏状态变化
        when(action){
            "login_action_login_finished", "login_action_logout_finished" -> {
                onAccountChanged()
            }
            "reader_action_collect_changed" -> {
                handleCollectChanged(intent)
            }
        }
    }
}
