/*
 * Routes the MMKV library's native log lines into the app's LogUtil under the "MMKVManger" tag,
 * sending each log level to its own LogUtil method. It also tells MMKV to discard a store's
 * contents, rather than try to recover them, when its CRC check or file-length check fails.
 */
package app.mmkv

import com.tencent.component.utils.LogUtil
import com.tencent.mmkv.MMKVHandler
import com.tencent.mmkv.MMKVLogLevel
import com.tencent.mmkv.MMKVRecoverStrategic

class MmkvLogHandler : MMKVHandler {
    override fun mmkvLog(
        level: MMKVLogLevel,
        file: String,
        line: Int,
        func: String,
        message: String
    ) {
        // Keeps the native source location, producing for example "<a.cpp:12::open> msg".
        val logStr = "<$file:$line::$func> $message"
        when (level) {
            MMKVLogLevel.LevelDebug -> {
                LogUtil.a("MMKVManger", logStr)
            }
            // LevelNone shares the info branch, so the when covers every level and still logs.
            MMKVLogLevel.LevelNone,
            MMKVLogLevel.LevelInfo -> {
                LogUtil.g("MMKVManger", logStr)
            }
            MMKVLogLevel.LevelWarning -> {
                LogUtil.l("MMKVManger", logStr)
            }
            MMKVLogLevel.LevelError -> {
                LogUtil.b("MMKVManger", logStr)
            }
        }
    }

    override fun onMMKVCRCCheckFail(mmapId: String?): MMKVRecoverStrategic {
        return MMKVRecoverStrategic.OnErrorDiscard
    }

    override fun onMMKVFileLengthError(mmapId: String?): MMKVRecoverStrategic {
        return MMKVRecoverStrategic.OnErrorDiscard
    }

    /**
     * 是否需要重定向日志
     * @return true
     */
    override fun wantLogRedirecting(): Boolean {
        return true
    }
}
