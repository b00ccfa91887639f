/*
 * Loads a PAG animation either from a downloaded resource package or from the app's assets, and
 * reports the outcome as a Result2. loadOnline passes resCallback and the resource id from
 * assetInfo to ResLoaderProxy. When the package arrives, the listener reads evvivoConfig.json,
 * derives the .pag path from it and loads the file, then hands the constructor callback a
 * Response2, or an Error coded 103 to 106, through ThreadUtil.post. fromDevice uses its own model
 * and callback instead, loading on the IO dispatcher and answering on the main dispatcher.
 */
package cn.zenrevik.tingshu.sv.business.localview.pag

import android.text.TextUtils
import cn.zenrevik.tingshu.sv.business.localview.pag.EvvivoPagPresenter.AssetModel
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import com.lordaren.modular.common.base.util.ThreadUtil
import evvivo.LogPrinter
import java.io.File
import json.JsonTools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.libpag.PAGFile
import daltelix.DownloadListener2
import resproxy.EvvivoConfig
import resproxy.ResLoaderProxy

/** 加载PAG资源的加载器
 * @property assetInfo AssetModel
 * @property callback Function1<[@kotlin.ParameterName] cn.zenrevik.tingshu.sv.business.localview.pag.KSEvvivoPAGResLoader.Result2, Unit>
 * @property cache ResLoaderProxy
 * @property resourceId String
 * @property threadPool ForkThreadPoolExecutor
 * @property scope CoroutineScope
 */
class KSEvvivoPAGResLoader(
    private val assetInfo: AssetModel,
    private val callback: (downRet: Result2) -> Unit
) {
    /** 资源加载器
     */
    private val cache = ResLoaderProxy()

    /**
     * PAG资源ID
     */
    private val resourceId = assetInfo.resourceId

    /**
     * 线程池
     */
    private val threadPool = ThreadPoolHelper.instance.getPool("QueryPackOpusTask")

    /**
     * 协程作用域
     */
    private val scope = CoroutineScope(threadPool.asCoroutineDispatcher())

    /**
     * 资源下发回调
     */
    private val resCallback = object : DownloadListener2 {
        /**
         * pag资源下载成功的回调
         * @param resPath String
         */
        override fun onResAvailable(resPath: String) {
            LogUtil.info(TAG, "fromOnline onResAvailable resourceID:$resourceId")
            // The config is expected at the top of the package folder; for example, resPath
            // /data/res/abc gives /data/res/abc/evvivoConfig.json.
            val configPath = resPath.plus("${File.separator}evvivoConfig.json")
            val modelConfig = JsonTools.parseJsonFromFilePath<EvvivoConfig>(configPath)
            // A missing or unparsable evvivoConfig.json ends the load with error 104 as both code
            // and sub code.
            val config: EvvivoConfig = modelConfig ?: return postError(
                ERROR_CODE_CONFIG_FILE,
                ERROR_CODE_CONFIG_FILE,
                resourceId,
                callback
            )
            // The animation sits beside the config and is named by config.name; a name of intro
            // gives <resPath>/intro.pag.
            val pagPath = resPath.plus("${File.separator}${config.name}.pag")
            // A .pag file absent from the package ends the load with 105 as both code and sub
            // code.
            if (TextUtils.isEmpty(pagPath) || !File(pagPath).exists() ) {
                return postError(ERROR_CODE_PAG_FILE, ERROR_CODE_PAG_FILE, resourceId, callback)
            }
            // A null result from PAGFile.Load gives 106 for both codes.
            val file = PAGFile.Load(pagPath) ?: return postError(
                ERROR_CODE_PAG_FILE_LOAD_FAILED,
                ERROR_CODE_PAG_FILE_LOAD_FAILED,
                resourceId,
                callback
            )
            // Parsing and loading run on the thread that calls onResAvailable; only the callback
            // is moved through ThreadUtil.post.
            ThreadUtil.post {
                LogPrinter.info(TAG, "fromOnline onResAvailable resourceID:$resourceId, resPath:$resPath")
                // Response2 carries the config name, the full .pag path and the already loaded
                // PAGFile.
                callback(Result2.Response2(config.name, pagPath, file))
            }
        }

        /**
         * 资源获取失败的回调
         * @param errorSubCode Int
         */
        override fun onResError(errorSubCode: Int) {
            // A download failure reports 103 with the proxy's errorSubCode kept as the sub code.
            postError(
                ERROR_CODE_FILE_DOWN_DOWN_ERROR,
                errorSubCode,
                resourceId,
                callback
            )
        }

        /**
         * 发送错误
         * @param errorCode Int
         * @param errorSubCode Int
         * @param resourceID String
         * @param callback Function1<[@kotlin.ParameterName] Result2, Unit>
         */
        private fun postError(errorCode: Int, errorSubCode: Int, resourceID: String, callback: (downRet: Result2) -> Unit) {
            // postError returns Unit, which lets the checks above exit onResAvailable with a
            // single `?: return postError(...)` expression, and every failure reaches the callback
            // the same way success does.
            ThreadUtil.post {
                LogPrinter.info(TAG, "fromOnline callError:$errorCode, resourceID:$resourceID")
                callback(Result2.Error(errorCode, errorSubCode))
            }
        }

    }

    /** 从云端加载PAG资源
     */
    fun loadOnline() {
        LogUtil.info(TAG, "fromOnline resourceID:$resourceId")
        // This only starts the request; the result arrives later through resCallback, which uses
        // the constructor callback rather than a per-call one.
        cache.startLoad(resCallback, resourceId)
    }

    /** 从本地加载资源
     * @param model AssetModel
     * @param callback Function1<[@kotlin.ParameterName] Result2, Unit>
     */
    fun fromDevice(model: AssetModel, callback: (downRet: Result2) -> Unit) {
        // Dispatchers.IO replaces the scope's thread-pool dispatcher for this coroutine, so the
        // asset read runs on IO and only the callback is switched to Main.
        scope.launch(Dispatchers.IO) {
            try {
                LogPrinter.info(TAG, "fromDevice localPath:${model.localPath}")
                // localPath serves as the asset name and is also returned as the Response2 name,
                // with an empty path because the file comes from assets.
                val pagName = model.localPath
                val context = Global.getContext()
                // Without a global context nothing is loaded, and the result is reported like a
                // failed load, error 106.
                val pagFile = if (context != null) PAGFile.Load(context.assets, "assets://$pagName") else null
                withContext(Dispatchers.Main) {
                    if (null == pagFile) {
                        callback(Result2.Error(ERROR_CODE_PAG_FILE_LOAD_FAILED, ERROR_CODE_PAG_FILE_LOAD_FAILED))
                    } else {
                        callback(Result2.Response2(pagName, "", pagFile))
                    }
                }
            } catch (e: Exception) {
                // Any exception during the load is logged and reported as 106 on the main
                // dispatcher.
                LogPrinter.error(TAG, "fromDevice failed. occur exception", e)
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    callback(Result2.Error(ERROR_CODE_PAG_FILE_LOAD_FAILED, ERROR_CODE_PAG_FILE_LOAD_FAILED))
                }
            }
        }
    }

    /** 下载回调结果数据
     */
    sealed class Result2 {
        /** 成功
         * @property path String
         * @property name String
         */
        class Response2(val name: String, val path: String, val file: PAGFile) : Result2() {
            override fun toString(): String {
                // The loaded PAGFile is left out, so only the name and path are printed.
                return "Response:[name=$name, path=$path]"
            }
        }

        /** 下载失败的错误码
         * @property errorCode Int
         * @property subErrorCode Int
         */
        class Error(val errorCode: Int, val subErrorCode: Int) : Result2() {
            override fun toString(): String {
                return "Error:[errorCode=$errorCode,subErrorCode=$subErrorCode]"
            }
        }
    }

    /** 常量
     */
    private companion object {
        /**
         * The codes below fill Error.errorCode; every one except 103 is also repeated as
         * subErrorCode.
         */
        private const val TAG = "KSEvvivoPAGDownloader"

        //文件下载错误
        private const val ERROR_CODE_FILE_DOWN_DOWN_ERROR = 103

        //pag描述文件错误
        private const val ERROR_CODE_CONFIG_FILE = 104

        //pag文件错误
        private const val ERROR_CODE_PAG_FILE = 105

        //pag文件加载失败
        private const val ERROR_CODE_PAG_FILE_LOAD_FAILED = 106
    }

}
