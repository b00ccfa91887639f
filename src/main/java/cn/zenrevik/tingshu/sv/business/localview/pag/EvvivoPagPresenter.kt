/*
 * Drives a PAG animation on a view. `load` fetches an online or local asset through a new resource
 * loader, gives the file to the view's player, and once the player is prepared sets the repeat
 * count and animation listener and stores the `PAGFile`. That stored file is the only shared
 * state: `bindFonts`, `setLayerVisible` and the report in `play` need it, so they do nothing until
 * a load has been prepared. The remaining methods log and forward to the view.
 */
package cn.zenrevik.tingshu.sv.business.localview.pag

import com.tencent.mtt.hippy.common.HippyMap
import pag.editor.FontRegistrar
import pag.editor.PagAnimationCallback
import pag.editor.PagMetaInfo
import pag.editor.PagPrepareListener
import evvivo.LogPrinter
import org.libpag.PAGFile
import org.libpag.PAGView
import report.PAGErrorReporter
import app.pag.PagResource

/**
 *  view presenter，管理 PAG 动画的加载、编辑、播放与释放
 */
class EvvivoPagPresenter(private val presenterId: Int) {
    /**
     * Including `presenterId` in the tag keeps log lines from several presenters apart.
     */
    private val tag = "KSEvvivoViewPresenter_$presenterId"

    /**
     * Set only from `LoadCallback.onPrepared`, so it stays null until a load succeeds; `release`
     * does not clear it.
     */
    private var pagFile: PAGFile? = null

    /**
     * 资源类型：
     * 1，线上 url；
     * 2，本地文件；
     */
    data class AssetModel(
        @AssetType val type: Int,
        val localPath: String,
        val resourceId: String,
        val url: String,                         // resource url
        val md5: String,
        val txtContent: HippyMap,
        val imgContent: HippyMap,
        val fontContent: HippyMap,
        val attribute: Attribute,
    ) {
        /**
         * Type 1 needs both `resourceId` and `url`, and type 2 needs `localPath`. For example,
         * type 1 with an empty `url` is invalid, and type 3 is always invalid.
         */
        fun isInvalid(): Boolean {
            return when (type) {
                1 -> resourceId.isEmpty() || url.isEmpty()
                2 -> localPath.isEmpty()
                else -> true
            }
        }
    }

    /**
     * The fields are mutable; `repeatCount` is read when the player reports it is prepared, not
     * when the model is built.
     */
    data class Attribute(
        @Volatile var repeatCount: Int = 1,
        @Volatile var autoPlay: Boolean = true,
    ) {
        companion object
    }

    fun applyEdit(view: KSEvvivoPAGView, map: HashMap<String, PagMetaInfo>) {
        LogPrinter.info(tag, "edit. $map")
        view.applyEdits(map)
    }

    /**
     * Runs after the view's player has prepared the file and passes the final result to the caller
     * of `load`.
     */
    private class LoadCallback(
        private val callback: (KSEvvivoPAGResLoader.Result2) -> Unit,
        private val view: KSEvvivoPAGView,
        private val model: AssetModel,
        private val presenter: EvvivoPagPresenter,
        private val result: KSEvvivoPAGResLoader.Result2,
    ) : PagPrepareListener {
        override fun onPrepared() {
            view.setRepeatCount(model.attribute.repeatCount)
            view.setPAGViewListener(PagAnimListener(presenter, view))
            // The cast holds because `load` creates this listener only in the `Response2` branch.
            presenter.setPagFile((result as KSEvvivoPAGResLoader.Result2.Response2).file)
            callback(result)
        }

        override fun onError(errorCode: Int, errorMsg: String) {
            callback(KSEvvivoPAGResLoader.Result2.Error(errorCode, errorCode))
        }
    }

    /**
     * Logs animation start and end under the presenter's tag and reports each as a view status.
     */
    private class PagAnimListener(
        private val presenter: EvvivoPagPresenter,
        private val view: KSEvvivoPAGView,
    ) : PagAnimationCallback {
        override fun onStart(pagView: PAGView) {
            LogPrinter.info(presenter.getTag(), "OnAnimListener onAnimStart")
            PAGErrorReporter.reportStatus(view, "onAnimationStart")
        }

        override fun onEnd(pagView: PAGView) {
            LogPrinter.info(presenter.getTag(), "OnAnimListener onAnimEnd")
            PAGErrorReporter.reportStatus(view, "onAnimationEnd")
        }

        override fun onRepeat() {

        }

    }

    /**
     * Errors from the asset loader go straight to the callback. A loaded file reaches the callback
     * only after the player finishes `initPlayer` and `LoadCallback` has run.
     */
    fun load(
        view: KSEvvivoPAGView,
        model: AssetModel,
        callback: (KSEvvivoPAGResLoader.Result2) -> Unit,
    ) {
        loadAsset(model) { result: KSEvvivoPAGResLoader.Result2 ->
            when (result) {
                is KSEvvivoPAGResLoader.Result2.Error -> {
                    callback(result)
                }
                is KSEvvivoPAGResLoader.Result2.Response2 -> {
                    result.file.let { pafFile ->
                        view.initPlayer(pafFile, LoadCallback(callback, view, model, this, result))
                    }
                }
            }
        }
    }

    private fun loadAsset(
        model: AssetModel,
        function: (KSEvvivoPAGResLoader.Result2) -> Unit,
    ) {
        val loader = obtainLoader(model, function)
        // Type 1 loads online and type 2 from the device. Any other type fails at once with
        // `Error(100, 100)`, without the loader being used.
        when (model.type) {
            1 -> loader.loadOnline()
            2 -> loader.fromDevice(model, function)
            else -> function(KSEvvivoPAGResLoader.Result2.Error(100, 100))
        }
    }

    private fun obtainLoader(
        model: AssetModel,
        function: (KSEvvivoPAGResLoader.Result2) -> Unit,
    ): KSEvvivoPAGResLoader {
        // Each call creates a loader for the given model and callback.
        return KSEvvivoPAGResLoader(model, function)
    }

    fun play(view: KSEvvivoPAGView) {
        LogPrinter.info(tag, "play")
        view.play()
         // Animation info is reported only when the view has a `pagView` and a file has been
         // stored by a prepared load.
         view.pagView?.let {pagView ->
             pagFile?.let {file ->
                 PagReporter.reportAnimInfo(pagView, file)
             }
         }
    }

    fun bindFonts(fontMap: HashMap<String, PagResource>) {
        // Before a prepared load there is no file, so the fonts are dropped without registering.
        val pagFile = pagFile ?: return
        fontMap.forEach {
            FontRegistrar.registerFont(pagFile, it.key, it.value)
        }
    }

    fun release(view: KSEvvivoPAGView) {
        LogPrinter.info(tag, "release")
        view.release()
    }

    fun setLayerVisible(view: KSEvvivoPAGView, map: HashMap<String, Boolean>) {
        LogPrinter.info(tag, "setLayerVisible:$map")
        // Without a stored file the visibility map is logged but not applied.
        pagFile.let {
            if (it == null) return
            view.setLayerVisible(it, map)
        }

    }

    fun setProgress(view: KSEvvivoPAGView, progress: Double) {
        LogPrinter.info(tag, "setProgress:$progress")
        view.setProgress(progress)
    }

    fun stop(view: KSEvvivoPAGView) {
        LogPrinter.info(tag, "stop")
        view.stop()
    }

    private fun setPagFile(pagFile: PAGFile) {
        this.pagFile = pagFile
    }

    private fun getTag(): String {
        return tag
    }
}
