/*
 * Decides once per logged-in process whether MMKV can be used, then opens every store listed in
 * MMKV_PARAMS on a dedicated background thread. startInit is reached through
 * lifecycleCallback.onReady or a direct call; it marks initialisation as begun and posts one
 * message to a HandlerThread. That thread's MessageHandler runs initAllInstances and then quits
 * its looper. initAllInstances loads the native library, checks free space, device capability and
 * storage writability, flags every store for downgrade when MMKV is unusable, and creates and
 * initialises one MmkvStoreImpl per entry in mInstances. Callers then fetch stores by task name
 * through getMMKVInstance, which returns null until that store has opened.
 */
package app.mmkv

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.tencent.component.utils.LogUtil
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import com.lordaren.modular.common.base.util.DeviceUtils
import com.lordaren.modular.common.base.util.SdCardUtils
import app.core.AppContextHolder2
import lifecycle.AppLifecycleListener
import app.login2.LoginServiceProvider
import app.netinfo.StorageInfo
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * MMKV 初始化管理类
 */
class MmkvManager {

    /**
     * Starts true and is only lowered by initAllInstances; once it is false, later runs skip the
     * checks and flag every store for downgrade.
     */
    private var canUseMmkv = true // 记录是否可以使用 mmkv

    companion object {

        private const val TAG = "MMKVManger"

        private const val SIZE_THRESHOLD = 5 * 1024 * 1024 // 5M
        /**
         * Minimum free space in MMKV's root directory, 30 * 1024 * 1024 = 31457280 bytes; at or
         * below this, meetsHardwareRequirement fails.
         */
        private const val LOW_STORAGE_THRESHOLD = 30 * 1024 * 1024

        private const val MSG_INITIALIZE_MMKV = 1

        private var sInstance: MmkvManager? = null

        /**
         * Creates the manager lazily under the companion's monitor, so concurrent first calls
         * share one instance.
         */
        fun getInstance(): MmkvManager {
            synchronized(this) {
                if (sInstance == null) {
                    sInstance = MmkvManager()
                }
                return sInstance!!
            }
        }

        /**
         * Registry keyed by task name, which is what resolveName looks up, while stores are
         * identified by their MmkvKey's getMmkvId. Sizes are integer arithmetic, so for
         * DetailNewMMKV SIZE_THRESHOLD / 5 * 4 gives 5242880 / 5 = 1048576, then * 4 = 4194304.
         */
        val MMKV_PARAMS = hashMapOf(
            "DetailNewMMKV" to MmkvParam(MmkvKey("DetailNewMMKV"), SIZE_THRESHOLD / 5 * 4, false, false),
            "LocalOpusMMKV" to MmkvParam(MmkvKey("LocalOpusMMKV"), SIZE_THRESHOLD, false, false),
            "ReportConfigMMKV" to MmkvParam(MmkvKey("ReportConfigMMKV"), 8 * 1024, false, false),
            "PushWidgetConfig" to MmkvParam(MmkvKey("PushWidgetConfig"), 8 * 1024, false, false),
            "SmartVoiceControl" to MmkvParam(MmkvKey("SmartVoiceControl"), 8 * 1024, false, false),
            "LocalSongListControl" to MmkvParam(MmkvKey("LocalSongListControl"), 2 * 1024 * 1024, false, false),
            "RelayGameFastReply" to MmkvParam(MmkvKey("RelayGameFastReply"), 32 * 1024, false, false),
            "RelayGameBanner" to MmkvParam(MmkvKey("RelayGameBanner"), 32 * 1024, false, false),
            "RecordShortAudio" to MmkvParam(MmkvKey("RecordShortAudio"), 32 * 1024, false, false),
            "saveMicFile" to MmkvParam(MmkvKey("saveMicFile"), 32 * 1024, false, false),
            "detail_singer_show" to MmkvParam(MmkvKey("detail_singer_show"), 16 * 1024, false, false),
            "mv_effect_sub_cache" to MmkvParam(MmkvKey("mv_effect_sub_cache"), 32 * 1024, false, false),
            "live_tx_config" to MmkvParam(MmkvKey("live_tx_config"), 8 * 1024, false, false),
            "video_template_data" to MmkvParam(MmkvKey("video_template_data"), 1024 * 1024, false, false),
            "select_lyric_hot_time" to MmkvParam(MmkvKey("select_lyric_hot_time"), 1024, false, false),
            "record_preview_selected_pic_ino" to MmkvParam(MmkvKey("record_preview_selected_pic_ino"), 16 * 1024, false, true),
            "multi_score_info" to MmkvParam(MmkvKey("multi_score_info"), 32 * 1024, false, true),
            "kill_app_card_player_info" to MmkvParam(MmkvKey("kill_app_card_player_info"), 1024 * 1024, false, true),
            "multi_score_temp_info" to MmkvParam(MmkvKey("multi_score_temp_info"), 32 * 1024, false, true),
            "lyric_score_info" to MmkvParam(MmkvKey("lyric_score_info"), 32 * 1024, false, true),
            "record_song_effect_pitch" to MmkvParam(MmkvKey("record_song_effect_pitch"), 1024 * 1024, false, true),
            "range_record_song_range" to MmkvParam(MmkvKey("range_record_song_range"), 1024 * 1024, false, true),
            "fade_in_record_data" to MmkvParam(MmkvKey("fade_in_record_data"), 1024 * 1024, false, true),
            "short_music_info" to MmkvParam(MmkvKey("short_music_info"), 1024 * 1024, false, false),
            "lenkits_beauty_info" to MmkvParam(MmkvKey("lenkits_beauty_info"), 1024 * 1024, false, true),
            "lenkits_magic_info" to MmkvParam(MmkvKey("lenkits_magic_info"), 1024, false, true),
            "ManufactureInitDirType" to MmkvParam(MmkvKey("ManufactureInitDirType"), 8 * 1024, false, false),
            "ManufactureInitDirSpecId" to MmkvParam(MmkvKey("ManufactureInitDirSpecId"), 8 * 1024, false, false),
            "ManufactureInitDirName" to MmkvParam(MmkvKey("ManufactureInitDirName"), 8 * 1024, false, false),
            "GalleryBottomTips" to MmkvParam(MmkvKey("GalleryBottomTips"), 8 * 1024, false, false),
            "update_chorus_switch_status" to MmkvParam(MmkvKey("update_chorus_switch_status"), 1024 * 1024, false, true),
            "first_chorus_status_recorde" to MmkvParam(MmkvKey("first_chorus_status_recorde"), 1024, false, true),
            "ksking_record_screen_info" to MmkvParam(MmkvKey("ksking_record_screen_info"), 1024 * 1024, false, true),
            "detail_lucky_bag" to MmkvParam(MmkvKey("detail_lucky_bag"), 2 * 1024 * 1024, false, false),
            "record_song_opened_camera" to MmkvParam(MmkvKey("record_song_opened_camera"), 2 * 1024 * 1024, false, false),
            "mix_cloud_opus_id" to MmkvParam(MmkvKey("mix_cloud_opus_id"), 1024 * 1024, false, true),
            "mix_cloud_vid" to MmkvParam(MmkvKey("mix_cloud_vid"), 1024 * 1024, false, true),
            "speaker_repair_guide_tip" to MmkvParam(MmkvKey("speaker_repair_guide_tip"), 1024 * 1024, false, false),
            "record_singer_follow_guide_info" to MmkvParam(
                MmkvKey("record_singer_follow_guide_info"),
                1024 * 1024, false, true
            ),
            "record_segment_label_type" to MmkvParam(MmkvKey("record_segment_label_type"), 1024 * 1024, false, true),
            "tme_avatar_jce_json" to MmkvParam(MmkvKey("tme_avatar_jce_json"), 1024 * 1024, false, true)
        )

        /**
         * Kept out of MMKV_PARAMS, so initAllInstances does not open it and resolveName cannot
         * find it.
         */
        val EXTRA_MMKV_PARAMS = hashMapOf(
            "search_rolling_words" to MmkvParam(MmkvKey("search_rolling_words"), 32 * 1024, false, false)
        )

        /**
         * True only when the directory exists, or can be created, and its free bytes exceed
         * thresholdBytes. A null path, failed mkdirs or a SecurityException gives false; with a
         * threshold of 31457280 bytes, exactly 31457280 free bytes also gives false.
         */
        fun hasEnoughSpace(path: String?, thresholdBytes: Long): Boolean {
            if (path == null) return false

            val file = File(path)
            if (file.exists()) {
                val info = StorageInfo.forPath(file)
                LogUtil.g("MMKVManger", "isAvailSizeInAppDir -> info:$info")
                val availableSize = info.availableBytes
                if (availableSize <= thresholdBytes) {
                    LogUtil.l("MMKVManger", "isAvailSizeInAppDir -> availableSize not enough:$availableSize")
                }
                return availableSize > thresholdBytes
            } else {
                LogUtil.l("MMKVManger", "isAvailSizeInAppDir -> file not exist:$path")
                // A SecurityException from mkdirs is treated the same as a false return.
                val mkdirResult = try {
                    file.mkdirs()
                } catch (e: SecurityException) {
                    LogUtil.l("MMKVManger", "exception happen when mkdirs")
                    false
                }
                if (!mkdirResult) {
                    LogUtil.l("MMKVManger", "so bad, mkdirs failed again")
                    return false
                } else if (file.exists()) {
                    LogUtil.g("MMKVManger", "lucky, mkdirs success")
                    val info = StorageInfo.forPath(file)
                    LogUtil.g("MMKVManger", "isAvailSizeInAppDir -> info:$info")
                    val availableSize = info.availableBytes
                    if (availableSize <= thresholdBytes) {
                        LogUtil.l("MMKVManger", "isAvailSizeInAppDir -> availableSize not enough:$availableSize")
                        return false
                    }
                    return availableSize > thresholdBytes
                } else {
                    return false
                }
            }
        }

    }

    /**
     * Holds the open stores keyed by MMKV id, not by task name; createInstance writes it on the
     * handler thread while callers on other threads read it.
     */
    private val mInstances = ConcurrentHashMap<String, MmkvStore>()

    private var mHandlerThread: HandlerThread? = null
    private var mHandler: MessageHandler? = null
    /**
     * Set before the work runs and never reset, so startInit posts its init message at most once
     * per manager; volatile so other threads see the change.
     */
    @Volatile
    private var mInitialized = false // 标记是否已开始初始化 task 结构体
    private val mLock = Any()
    /**
     * Captured by startInit before the message is posted and read later by initAllInstances on the
     * handler thread.
     */
    private var appContext: Context? = null
    /**
     * MMKV's root directory, taken from MMKV.initialize; it stays empty if initialisation fails,
     * and then initAllInstances flags every store for downgrade.
     */
    var parentPath = ""
        private set

    /**
     * Holds the manager weakly: if the manager has been collected, the job is skipped but the
     * looper still quits.
     */
    class MessageHandler(looper: Looper) : Handler(looper) {

        protected var managerRef: WeakReference<MmkvManager>? = null

        constructor(looper: Looper, reporterTask: WeakReference<MmkvManager>) : this(looper) {
            this.managerRef = reporterTask
        }

        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_INITIALIZE_MMKV) {
                managerRef?.get()?.let {
                    it.initAllInstances()
                }
                // The thread does this one job only; quitSafely lets messages already due run
                // first and then ends the HandlerThread.
                looper.quitSafely()
            }
        }
    }

    /**
     * Going to the background flushes LocalOpusMMKV to disk once it has opened; before that
     * getMMKVInstance returns null and nothing happens.
     */
    val lifecycleCallback = object : AppLifecycleListener {
        override fun onEnterBackground(app: Application?) {
            getMMKVInstance("LocalOpusMMKV")?.sync()
        }

        override fun onReady(context: Application?) {
            startInit(context?.applicationContext)
        }
    }

    /**
     * Internal-storage installs count as writable; external-storage installs depend on
     * SdCardUtils, and any exception counts as not writable.
     */
    fun isStorageWritable(): Boolean {
        try {
            val isInstalledOnSDCard = (AppContextHolder2.getApplicationInfo().flags and ApplicationInfo.FLAG_EXTERNAL_STORAGE) > 0
            LogUtil.g(TAG, "checkPhoneStorageSystem -> isInstalledOnSDCard=$isInstalledOnSDCard")
            return if (isInstalledOnSDCard) {
                val isWriteable = SdCardUtils.isSdCardWriteable()
                LogUtil.g(TAG, "checkPhoneStorageSystem -> isWriteable=$isWriteable")
                isWriteable
            } else {
                true
            }
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * While no user is logged in (uin missing or 0) this returns without setting mInitialized, so
     * a later call can still start the work; after the first start, all further calls return
     * early.
     */
    @Synchronized
    fun startInit(context: Context?) {
        synchronized(mLock) {
            val userId = LoginServiceProvider.getLoginService().getUin() ?: 0L
            if (userId == 0L || mInitialized) {
                return
            }

            mInitialized = true
            mHandlerThread = HandlerThread("MMKV" + "Manger")
            mHandlerThread!!.start()
            if (mHandlerThread!!.looper != null) {
                // The handler is bound to the new thread's looper, so initAllInstances runs off
                // the caller's thread.
                mHandler = MessageHandler(mHandlerThread!!.looper, WeakReference(this))
            }
            appContext = context

            val msg = mHandler?.obtainMessage()
            msg?.what = MSG_INITIALIZE_MMKV
            mHandler?.sendEmptyMessage(MSG_INITIALIZE_MMKV)
        }
    }

    /**
     * 初始化实例
     */
    private fun initAllInstances() {
        // The uin as a string, or empty when there is none; it only fills keys that have no user
        // id yet, so keys that already carry one keep it.
        val userId = LoginServiceProvider.getLoginService().getUin()?.let {
            return@let "$it"
        } ?: ""

        // Evaluated left to right with short-circuit: initMmkv sets parentPath before
        // meetsHardwareRequirement reads it, and if initMmkv fails the space, capability and
        // writability checks are skipped.
        if (canUseMmkv) {
            canUseMmkv = initMmkv(appContext?.applicationContext) && isApiLevelReached() && meetsHardwareRequirement()
        }

        LogUtil.g(TAG, "init mmkv manger and instances, canUseMMKV: $canUseMmkv, reachApiLevel: ${isApiLevelReached()}, meetHardwareRequirement: ${meetsHardwareRequirement()}")

        // Each store is created and initialised even when MMKV is unusable; such stores are only
        // flagged with setDowngrade first.
        for ((_, value) in MMKV_PARAMS) {
            var mmkvKey = value.getTaskKey()
            if (mmkvKey.getUserId().isEmpty()) {
                mmkvKey.setUserId(userId)
            }
            // An empty parentPath means MMKV.initialize has not succeeded in this process.
            if (!canUseMmkv || parentPath.isEmpty()) {
                LogUtil.g(TAG, "mmkv instance ${mmkvKey.getInstanceName()} downgrade to sqlite")
                value.setDowngrade(true)
            }
            // createInstance replaces any earlier store with the same MMKV id, so running this
            // loop again releases and reopens each store.
            createInstance(value).init()
        }
    }

    /**
     * An existing store with the same MMKV id is released and removed before the new MmkvStoreImpl
     * is stored, so mInstances keeps at most one store per id. The returned store is not opened
     * yet; the caller must call init.
     */
    fun createInstance(mmkvParam: MmkvParam): MmkvStore {
        if (mInstances.containsKey(mmkvParam.getTaskKey().getMmkvId())) {
            mInstances[mmkvParam.getTaskKey().getMmkvId()]?.release()
            mInstances.remove(mmkvParam.getTaskKey().getMmkvId())
        }
        val instance = MmkvStoreImpl(parentPath, mmkvParam)
        mInstances[mmkvParam.getTaskKey().getMmkvId()] = instance
        return instance
    }

    /**
     * 获取mmkv实例
     * 对于新的mmkv实例，请在另外一处进行注册保存
     */
    @Deprecated("不要再直接使用该方法,新增的params放入MMKV_PARAMS_NEW中,需采用异步回调避免anr", ReplaceWith("使用getMMKVInstanceFromNew 替换 "))
    fun getMMKVInstance(instanceName: String?): MmkvStore? {
        // Null or unknown task names give null, and so do stores the background init has not
        // opened yet, so callers must handle null for a while after startup.
        val key = resolveName(instanceName) ?: return null
        if (isInstanceAvailable(key).not()) {
            return null
        }
        return mInstances[key]
    }

    /**
     * taskName here is an MMKV id; the result is true only after the store's init has opened it
     * and before release.
     */
    fun isInstanceAvailable(taskName: String): Boolean {
        if (!mInstances.containsKey(taskName)) return false

        val instance = mInstances[taskName] ?: return false
        return instance.isAvailable()
    }

    /**
     * Loads the native library first and catches Error, because UnsatisfiedLinkError is not an
     * Exception. On success parentPath becomes MMKV's root directory, logging is set to debug in
     * debug builds and to info otherwise, and native logs go through MmkvLogHandler. A null
     * context returns false even after the library has loaded.
     */
    fun initMmkv(context: Context?): Boolean {
        try {
            System.loadLibrary("mmkv")
        } catch (error: Error) {
            LogUtil.c(TAG, "System.loadLibrary failed", error)
            return false
        }
        if (context != null) {
            try {
                val path = MMKV.initialize(context)
                parentPath = path
            } catch (exception: Exception) {
                return false
            }

            MMKV.setLogLevel(if (AppContextHolder2.isDebug()) MMKVLogLevel.LevelDebug else MMKVLogLevel.LevelInfo)

            MMKV.registerHandler(MmkvLogHandler())

            return true
        }
        return false
    }

    /**
     * Needs more than LOW_STORAGE_THRESHOLD free bytes under the singleton's parentPath, a
     * DeviceUtils capability of at least 1500 and writable storage, checked left to right with
     * short-circuit.
     */
    private fun meetsHardwareRequirement(): Boolean {
        return hasEnoughSpace(getInstance().parentPath, LOW_STORAGE_THRESHOLD.toLong())
                && DeviceUtils.getDeviceCapability().toDouble() >= 1500.0
                && isStorageWritable()
    }

    //相应的param,根据TaskName取出存放的Name
    private fun resolveName(instanceName: String?): String? {
        // Only MMKV_PARAMS is searched; a null or unknown name gives null.
        val params = MMKV_PARAMS.get(instanceName)
        return params?.getTaskKey()?.getMmkvId()
    }

    /**
     * Sets no API-level condition; it adds true to the canUseMmkv check.
     */
    private fun isApiLevelReached(): Boolean {
        return true
    }
}
