/*
 * Wraps one MMKV store described by an MmkvParam. init first deletes the store file, and its .crc
 * file, when the file has reached the param's size threshold; it then opens the store by MMKV id
 * in single- or multi-process mode. Two volatile flags track state: write and isAvailable act only
 * when both are set. release flushes the store, drops its memory cache and clears the flags, so
 * init can run again.
 */
package app.mmkv

import com.tencent.component.utils.LogUtil
import com.tencent.mmkv.MMKV
import java.io.File

open class MmkvStoreImpl(
    private val parentPath: String,
    private val mmkvParam: MmkvParam
) : MmkvStore {

    companion object {

        private const val TAG = "MMKVTask"

    }

    private var mmkv: MMKV? = null
    @Volatile
    private var opened = false // 标记是否已经初始化完成，不代表一定能用
    @Volatile
    private var initStarted = false // 标记是否已开始或结束初始化 task 结构体
    @Volatile
    private var pendingSync = false

    override fun sync() {
        mmkv?.sync()
    }

    override fun isAvailable(): Boolean {
        return opened && initStarted
    }

    /**
     * Synchronized with release. initStarted is set before any check, so a failed size check or a
     * failed open is never retried: the store stays unavailable, and release ignores it.
     */
    @Synchronized
    override fun init() {
        if (initStarted) {
            // 已经初始化过MMKV task
            return
        }
        initStarted = true
        LogUtil.g(TAG, "mmkv attribute mParentPath=$parentPath, mTaskName=${mmkvParam.getTaskKey()}, mCacheSizeThreshold=${mmkvParam.getCacheSizeThreshold()}, mMultiProcess=${mmkvParam.isMultiProcess()}")
        // If the oversized file cannot be deleted, the store is left unopened instead of being
        // opened over that file.
        if (!checkSizeConstraint()) {
            LogUtil.g(TAG, "mmkv something wrong while delete mmkv cache")
        } else {
            openInstance()
        }
    }

    override fun write(key: String?, bytes: ByteArray?) {
        if (key.isNullOrEmpty() || bytes == null) {
            LogUtil.g(TAG, "mmkv write key or value is null")
            return
        }
        // Writes are dropped and only logged until init has opened the store; exceptions from
        // encode are caught and logged as well.
        if (!opened || !initStarted) {
            LogUtil.g(TAG, "mmkv write instance is not available or has not init")
            return
        }
        try {
            mmkv?.encode(key, bytes)
            LogUtil.g(TAG, "mmkv write date size ${bytes.size} byte")
        } catch (e: Exception) {
            LogUtil.g(TAG, "mmkv write date failed: $e")
        }
    }

    /**
     * Uses >=, so a 1048576-byte file with a 1048576-byte limit is deleted. Returns the data
     * file's delete result and ignores the result of the crc delete; a missing or smaller file
     * returns true.
     */
    private fun checkSizeConstraint(): Boolean {
        val filePath = parentPath + File.separator + mmkvParam.getTaskKey().getMmkvId()
        val crcFilePath = "${filePath}.crc"
        try {
            val file = File(filePath)
            val crcFile = File(crcFilePath)
            LogUtil.g(TAG, "checkMMKVFileSizeConstraint: $filePath, size: ${file.length()}")
            if (file.exists() && file.length() >= mmkvParam.getCacheSizeThreshold()) {
                if (crcFile.exists()) {
                    crcFile.delete()
                }
                LogUtil.g(TAG, "checkMMKVFileSizeConstraint: re-create mmkv instance ${mmkvParam.getTaskKey().getMmkvId()}")
                return file.delete()
            }
        } catch (e: Exception) {
            LogUtil.g(TAG, "something wrong when checkSizeConstraint: $e")
            return false
        }
        return true
    }

    private fun openInstance() {

        try {
            // Any exception, for example when MMKV was never initialised, leaves opened false.
            mmkv = MMKV.mmkvWithID(mmkvParam.getTaskKey().getMmkvId(), if (mmkvParam.isMultiProcess()) MMKV.MULTI_PROCESS_MODE else MMKV.SINGLE_PROCESS_MODE)
            opened = true
            LogUtil.g(TAG, "mmkv instance init success")
        } catch (exception: Exception) {
            LogUtil.g(TAG, "mmkv instance init failed")
        }
    }

    @Synchronized
    override fun release() {
        if (!opened || !initStarted) {
            LogUtil.g(TAG, "mmkv has not init or not available or during initialization or has been destroyed")
            return
        }
        // The flags are cleared before flushing, so a concurrent write already sees the store as
        // unavailable while it is torn down.
        opened = false
        initStarted = false
        pendingSync = false
        try {
            mmkv?.sync()
            mmkv?.clearMemoryCache()
            LogUtil.g(TAG, "mmkv release memory success")
        } catch (e: Exception) {
            LogUtil.g(TAG, "mmkv release memory failed: $e")
        }
        mmkv = null
    }
}
