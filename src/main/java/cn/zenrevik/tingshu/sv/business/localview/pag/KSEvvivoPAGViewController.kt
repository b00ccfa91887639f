/*
 * Connects a Hippy-managed PAG view to its presenter. The assetModel prop is parsed into an
 * AssetModel and validated, and then a presenter is built through a callback. When that presenter
 * is ready it loads the model; on success it binds fonts, edits text layers, downloads image
 * layers through Glide and applies them, and autoplays if asked. Later JS calls reach the
 * presenter through dispatchFunction, which needs the presenter that setAssetModel built and
 * reports code 100 without it. Each image edit is applied on ThreadUtil.execute only after its
 * Glide download finishes, so it may land after the text edits and after playback has begun.
 */
package cn.zenrevik.tingshu.sv.business.localview.pag

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import app.core.AppContextHolder2
import app.pag.PagResource
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.component.utils.LogUtil
import com.tencent.mtt.hippy.annotation.HippyController
import com.tencent.mtt.hippy.annotation.HippyControllerProps
import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.uimanager.HippyViewController
import com.lordaren.modular.common.base.util.HandlerHolder
import com.lordaren.modular.common.base.util.ThreadUtil
import evvivo.LogPrinter
import java.io.File
import java.util.HashMap
import pag.editor.PagMetaInfo
import report.PAGErrorReporter

/**
 * Evvivo controller for the KSEvvivoPAGView tag. Props build an asset model and load it, and JS
 * calls are routed through dispatchFunction to the view's presenter. Errors are reported against
 * the view with main and sub codes (100 no presenter, 101 invalid model, 200 bad call, 201 image
 * download failed).
 */
@HippyController(name = KSEvvivoPAGViewController.VIEW)
class KSEvvivoPAGViewController : HippyViewController<KSEvvivoPAGView>() {
    companion object {
        private const val TAG = "KSEvvivoPAGViewController"
        const val VIEW = "KSEvvivoPAGView"
        /**
         * Asset folder prefix for fonts of type 1; registerFont appends the font name, so a name
         * of "a.ttf" resolves to "fonts/karaoke/a.ttf" inside the app assets.
         */
        private const val ASSET_FONT_PATH = "fonts/karaoke/"
    }

    /**
     * Hippy prop setter and the entry point of the load flow: the view gets no presenter until
     * this runs with a valid model.
     */
    @HippyControllerProps(name = "assetModel", defaultType = "map")
    fun setAssetModel(view: KSEvvivoPAGView?, map: HippyMap) {
        LogPrinter.info(TAG, "setAssetModel:$map")
        val type: Int = map.getInt("type")
        // A null view or a type rejected by isUnknownEmpty returns after a log only; no error code
        // is reported in this case.
        if (view == null || AssetType.Companion.isUnknownEmpty(type)) {
            LogPrinter.info(TAG, "setAssetModel KSEvvivoPAGView is null or Type is empty.")
            return
        }
        // Absent strings become "" and absent maps become empty HippyMaps, so this method never
        // fails on missing keys and leaves validity to model.isInvalid().
        val localPath: String = map.getString("localPath") ?: ""
        val resourceId: String = map.getString("resourceId") ?: ""
        val url: String = map.getString("url") ?: ""
        val md5: String = map.getString("md5") ?: ""
        val textContent: HippyMap = map.getMap("textContent") ?: HippyMap()
        val imageContent: HippyMap = map.getMap("imageContent") ?: HippyMap()
        val fontContent: HippyMap = map.getMap("fontContent") ?: HippyMap()
        val attribute = getAttribute(map)
        val model = EvvivoPagPresenter.AssetModel(
            type = type,
            localPath = localPath,
            resourceId = resourceId,
            url = url,
            md5 = md5,
            txtContent = textContent,
            imgContent = imageContent,
            fontContent = fontContent,
            attribute = attribute
        )
        // An invalid model is reported as 101/101 both on the view and to PagReporter, and no
        // presenter is built, so later dispatchFunction calls on this view report 100.
        if (model.isInvalid()) {
            LogPrinter.info(TAG, "setAssetModel failed. model is invalid.")
            PAGErrorReporter.reportError(view, 101, 101)
            PagReporter.reportFailed(model, 101, 101)
            return
        }

        // The listener captures view and model, so loading starts only once the view reports its
        // presenter ready.
        view.buildPresenter(object : KSEvvivoPAGView.PresenterListener {
            override fun onPresenterReady(presenter: EvvivoPagPresenter) {
                LogPrinter.info(TAG, "setAssetModel startBusiness Model:$model")
                startBusiness(presenter, view, model)
            }

            override fun onError(mainErrorCode: Int, subCode: Int, errorMsg: String) {
                LogPrinter.error(TAG, "setAssetModel onError, mainErrorCode:$mainErrorCode, subCode:$subCode, errorMsg:$errorMsg")
                PAGErrorReporter.reportError(view, mainErrorCode, subCode)
                // The model is not passed here, so presenter build failures reach PagReporter
                // without asset details.
                PagReporter.reportFailed(null, mainErrorCode, subCode)
            }
        })
    }

    /**
     * Routes a JS call by name to one of the private dispatch methods, each of which reads its
     * arguments from the first map in params.
     */
    override fun dispatchFunction(
        view: KSEvvivoPAGView?,
        functionName: String?,
        params: HippyArray?,
        promise: Promise?
    ) {
        LogPrinter.info(TAG, "dispatchFunction functionName:$functionName, params:$params")
        // A null view can only be logged, since PAGErrorReporter needs a view; a present view with
        // an empty name is reported as 200/200.
        if (view == null || functionName.isNullOrEmpty()) {
            if (view != null) {
                PAGErrorReporter.reportError(view, 200, 200)
            } else {
                LogPrinter.info(TAG, "dispatchFunction failed. KSEvvivoPAGView is null.")
            }
            return
        }

        val presenter = view.presenter
        if (presenter == null) {
            LogPrinter.info(TAG, "dispatchFunction failed. presenter is null, check buildPresenter success or not")
            PAGErrorReporter.reportError(view, 100, 100)
            return
        }

        // An unknown function name falls into the empty branch, so nothing runs and nothing is
        // reported.
        when(functionName) {
            "play" -> dispatchPlay(view, presenter)
            "stop" -> dispatchStop(view, presenter)
            "replaceImageLayer" -> dispatchReplaceIMGLayer(view, presenter, params)
            "replaceTextLayer" -> dispatchReplaceTXTLayer(view, presenter, params)
            "setLayerHidden" -> dispatchSetLayerHidden(view, presenter, params)
            "setProgress" -> dispatchSetProgress(view, presenter, params)
            else -> {}
        }
    }

    @Deprecated(
        "Deprecated by Evvivo",
        ReplaceWith("createViewImpl(context: Context, iniProps: HippyMap?)")
    )
    /**
     * Both createViewImpl overloads build the same view; the initial props are ignored, because
     * all setup goes through the assetModel prop.
     */
    override fun createViewImpl(context: Context): View {
        LogPrinter.info(TAG, "createViewImpl.")
        return KSEvvivoPAGView(context)
    }

    override fun createViewImpl(context: Context, iniProps: HippyMap?): View {
        LogPrinter.info(TAG, "createViewImpl with iniProps.")
        return KSEvvivoPAGView(context)
    }

    /**
     * Once a Hippy batch of updates completes, a measure and layout pass is posted that uses the
     * view's current size as EXACTLY specs and keeps its current bounds. This makes children lay
     * out again without changing the view's own frame.
     */
    override fun onBatchComplete(view: KSEvvivoPAGView?) {
        super.onBatchComplete(view)
        LogPrinter.info(TAG, "onBatchComplete KSEvvivoPAGView is null: ${view == null}")
        if (view != null) {
            HandlerHolder.getHandler().post {
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY)
                )
                view.layout(view.left, view.top, view.right, view.bottom)
            }
        }
    }

    /**
     * The presenter is released only if buildPresenter produced one; otherwise the missing
     * presenter is only logged.
     */
    override fun onViewDestroy(view: KSEvvivoPAGView?) {
        LogPrinter.info(TAG, "onViewDestroy")
        super.onViewDestroy(view)
        if(view != null) {
            view.presenter?.release(view) ?: LogPrinter.info(TAG, "onViewDestroy, presenter is null, check buildPresenter success or not.")
        }
    }

    private fun dispatchPlay(view: KSEvvivoPAGView, presenter: EvvivoPagPresenter) {
        presenter.play(view)
    }

    private fun dispatchStop(view: KSEvvivoPAGView, presenter: EvvivoPagPresenter) {
        presenter.stop(view)
    }

    /**
     * Replaces one image layer from the "localPath" value, which is passed to Glide as is, so it
     * may be a URL or a file path. Only layerName is checked here; an empty or bad path surfaces
     * later as a 201 from onLoadFailed.
     */
    private fun dispatchReplaceIMGLayer(view: KSEvvivoPAGView, presenter: EvvivoPagPresenter, params: HippyArray?) {
        val param = params?.getMap(0)
        val layerName = param?.getString("layerName") ?: ""
        if (layerName.isEmpty()) {
            LogPrinter.error(TAG, "dispatchReplaceIMGLayer failed. layer name is invalid.")
            PAGErrorReporter.reportError(view, 200, 200)
            return
        }

        val localPath = param?.getString("localPath") ?: ""
        // downloadOnly makes Glide yield a File on disk instead of a decoded bitmap, and that file
        // path is what the image layer edit takes.
        Glide.with(AppContextHolder2.getContext()).downloadOnly().load(localPath).into(object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                ThreadUtil.execute {
                    applyFileLayer(resource, layerName, presenter, view)
                }
            }

            // A failed download reports 201/201 on the view, and the layer is left unchanged.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                LogPrinter.warn(TAG, "dispatchReplaceIMGLayer failed, onLoadFailed load image url:$localPath failed.")
                PAGErrorReporter.reportError(view, 201, 201)
            }

            // A cleared load is logged but not reported as an error.
            override fun onLoadCleared(placeholder: Drawable?) {
                LogPrinter.warn(TAG, "dispatchReplaceIMGLayer failed, onLoadCleared load image url:$localPath.")
            }

            // Wraps the one layer in a map so that applyEdit gets the same shape as the batch text
            // edit in editTxtLayer.
            private fun applyFileLayer(file: File, layerName: String, presenter: EvvivoPagPresenter, view: KSEvvivoPAGView) {
                val path = file.path
                val metaInfos = HashMap<String, PagMetaInfo>()
                metaInfos[layerName] = PagMetaInfo.ImgMetaInfo(path)
                presenter.applyEdit(view, metaInfos)
            }
        })
    }

    private fun dispatchSetLayerHidden(view: KSEvvivoPAGView, presenter: EvvivoPagPresenter, params: HippyArray?) {
        val params = params?.getMap(0)
        val layerName = params?.getString("layerName") ?: ""
        // The fallback true applies only when the whole param map is missing; for a present map
        // the value is whatever getBoolean returns for "hidden".
        val hidden = params?.getBoolean("hidden") ?: true
        if (layerName.isEmpty()) {
            LogPrinter.error(TAG, "dispatchLayerHidden failed. layer name is invalid.")
            PAGErrorReporter.reportError(view, 200, 200)
            return
        }

        // The map carries the hidden flag itself to setLayerVisible, not its inverse.
        val map = HashMap<String, Boolean>()
        map[layerName] = hidden
        presenter.setLayerVisible(view, map)
    }

    private fun dispatchSetProgress(view: KSEvvivoPAGView, presenter: EvvivoPagPresenter, params: HippyArray?) {
        val params = params?.getMap(0)
        // The fallback 0.0 applies only when the param map is missing; no range check is made
        // here, so any double goes to the presenter unchanged.
        val progress = params?.getDouble("progress") ?: 0.0
        presenter.setProgress(view, progress)
    }

    private fun dispatchReplaceTXTLayer(view: KSEvvivoPAGView, presenter: EvvivoPagPresenter, params: HippyArray?) {
        val params = params?.getMap(0)
        val layerName = params?.getString("layerName") ?: ""
        // An empty text is allowed and replaces the layer's text with ""; only the layer name is
        // required.
        val newText = params?.getString("text") ?: ""
        if (layerName.isEmpty()) {
            LogPrinter.error(TAG, "dispatchReplaceTXTLayer failed. layer name is invalid.")
            PAGErrorReporter.reportError(view, 200, 200)
            return
        }

        val map = HashMap<String, PagMetaInfo>()
        map[layerName] = PagMetaInfo.TextMetaInfo(newText)
        presenter.applyEdit(view, map)
    }

    /**
     * Loads the model into the presenter and, on Response2, sets it up in order: it reports ready
     * and success, binds fonts, applies text edits, starts image downloads, and then autoplays.
     */
    private fun startBusiness(presenter: EvvivoPagPresenter, view: KSEvvivoPAGView, model: EvvivoPagPresenter.AssetModel) {
        presenter.load(view, model) { result ->
            when(result) {
                is KSEvvivoPAGResLoader.Result2.Response2 -> {
                    LogPrinter.info(TAG, "initPresenter success. Result:${result}, Model:$model")
                    PAGErrorReporter.reportStatus(view, "onAnimationReady")
                    PagReporter.reportSuccess(model)

                    registerFont(presenter, model.fontContent)
                    editTxtLayer(view, presenter, model.txtContent)
                    editImgLayer(view, presenter, model.imgContent)

                    // autoPlay defaults to true through getAttribute, so a model without the key
                    // starts playing as soon as it loads.
                    if(model.attribute.autoPlay) {
                        presenter.play(view)
                    }
                }

                is KSEvvivoPAGResLoader.Result2.Error -> {
                    LogPrinter.info(TAG, "initPresenter failed. Result:${result}, Model:$model")
                    // Load errors use the loader's own codes rather than the 1xx/2xx codes above,
                    // and they go both to the view and to PagReporter with the model.
                    PAGErrorReporter.reportError(view, result.errorCode, result.subErrorCode)
                    PagReporter.reportFailed(model, result.errorCode, result.subErrorCode)
                }
            }
        }
    }

    /**
     * Each key of textContent is a layer name, and its value is turned into text with toString, so
     * the number 3 becomes "3". applyEdit is called even when the map is empty.
     */
    private fun editTxtLayer(view: KSEvvivoPAGView, presenter: EvvivoPagPresenter, params: HippyMap) {
        // 利用hash map一次性设置多个文字图层
        val map = HashMap<String, PagMetaInfo>()
        for(key in params.keySet()) {
            val value = params.get(key)
            map[key] = PagMetaInfo.TextMetaInfo(value.toString())
        }
        presenter.applyEdit(view, map)
    }

    /**
     * Starts one Glide download per key of imageContent, and each finished file is applied as its
     * own edit. The edits can complete in any order, and failures are logged only, with no 201
     * report as in dispatchReplaceIMGLayer.
     */
    private fun editImgLayer(view: KSEvvivoPAGView, presenter: EvvivoPagPresenter, params: HippyMap) {
        for(key in params.keySet()) {
            val value = params.get(key)
            Glide.with(AppContextHolder2.getContext()).downloadOnly().load(value).into(object : CustomTarget<File>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                    LogPrinter.warn(TAG, "dispatchReplaceIMGLayer failed, onLoadCleared load image url:$value.")
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    LogPrinter.warn(TAG, "dispatchReplaceIMGLayer failed, onLoadFailed load image url:$value failed.")
                }

                override fun onResourceReady(
                    resource: File,
                    transition: Transition<in File>?
                ) {
                    ThreadUtil.execute {
                        applyFileLayer(resource, key, presenter, view)
                    }
                }
                private fun applyFileLayer(file: File, layerName: String, presenter: EvvivoPagPresenter, view: KSEvvivoPAGView) {
                    val path = file.path
                    val metaInfos = HashMap<String, PagMetaInfo>()
                    metaInfos[layerName] = PagMetaInfo.ImgMetaInfo(path)
                    presenter.applyEdit(view, metaInfos)
                }
            })
        }
    }

    /**
     * Each key maps to a map with "name" and "type". Only type 1 builds a resource, taken from the
     * app assets under ASSET_FONT_PATH; other nonzero types are skipped without a log.
     */
    private fun registerFont(presenter: EvvivoPagPresenter, fontAssets: HippyMap) {
        try {
            val assets = HashMap<String, PagResource>()

            for (key in fontAssets.keySet()) {
                val value = fontAssets.getMap(key)
                val fontName = value.getString("name") ?: ""
                val fontType: Int = value.getInt("type")
                // An entry with an empty name or type 0 is logged and skipped, and the remaining
                // keys are still processed.
                if (fontName.isEmpty() || fontType == 0) {
                    LogUtil.g(TAG, "RegisterFont Failed. layerName:$key, fontName:$fontName, fontType:$fontType")
                    continue
                }
                when (fontType) {
                    1 -> {
                        // If the app assets are unavailable, only this entry is skipped.
                        val asset = AppContextHolder2.assets() ?: continue
                        assets[key] = PagResource.Asset(asset, "${ASSET_FONT_PATH}${fontName}")
                    }
                }
            }
            // bindFonts is called even when no entry qualified, with an empty map.
            presenter.bindFonts(assets)
        } catch (e: Exception) {
            LogUtil.m(TAG, "RegisterFont failed.", e)
            e.printStackTrace()
        }
    }

    private fun getAttribute(params: HippyMap): EvvivoPagPresenter.Attribute {
        // Both keys are read from the top-level assetModel map. When they are absent, the defaults
        // are autoplay on and a repeat count of 1, so {"autoPlay": false} gives Attribute(false,
        // 1).
        val autoPlay = if (params.containsKey("autoPlay")) params.getBoolean("autoPlay") else true
        val repeatCount = if (params.containsKey("repeatCount")) params.getInt("repeatCount") else 1
        return EvvivoPagPresenter.Attribute(autoPlay = autoPlay, repeatCount = repeatCount)
    }
}
