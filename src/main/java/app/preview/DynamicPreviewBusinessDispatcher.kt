/*
 * Shows a full-screen preview of one local photo inside a MojitoView and reports the user's select
 * or unselect choice when the preview closes. initView must run first: it registers this object as
 * the view's callback, inflates the overlay, fills in the views and posts setupMojitoCover, which
 * sizes and loads the cover image. Back presses and the title bar's navigation button go to
 * finishWithResult. onMojitoViewFinish posts a PreviewSelectedEvent and closes the fragment.
 */
package app.preview

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import core.AppContextHolder
import app.key.EventBus2
import app.upload.LayoutResIds
import app.upload.ViewResIds
import com.bumptech.glide.Glide
import com.tencent.component.utils.LogUtil
import com.tencent.widget.mojitoview.MojitoView
import com.tencent.widget.mojitoview.ViewParams
import com.lordaren.modular.common.base.util.DensityUtil
import com.lordaren.modular.common.base.util.ImageUtils
import com.lordaren.modular.component.framework.ui.BaseFragment
import com.lordaren.modular.component.upload.album.dnynamic.DynamicPreviewFragmentEnterParam
import kk.design.KKCheckBox
import kk.design.KKTextView
import kk.design.compose.KKTitleBar
import media.preview.PreviewSelectedEvent
import mojito.MojitoMarginParams
import mojito.MojitoViewCallback
import com.lordaren.modular.common.base.util.ToastUtil
import java.io.File

class DynamicPreviewBusinessDispatcher(
    val ktvBaseFragment: BaseFragment,
    val enterParam: DynamicPreviewFragmentEnterParam
) : MojitoViewCallback {

    val TAG: String = "DynamicPreviewBusinessDispatcher"

    lateinit var containerView: View
    var previewImage: ImageView? = null
    var titleBar: KKTitleBar? = null
    var mojitoView: MojitoView? = null

    var topSelectedArea: View? = null
    var selectedStateText: KKTextView? = null
    var chooseCheckBox: KKCheckBox? = null
    /**
     * Holds 0 or 1 in the same form as enterParam.photoCurrentIsSelected. It is seeded from that
     * value in initView and re-read from the checkbox at finish.
     */
    var selectedState: Int = 0
    var viewParams: ViewParams? = null
    /**
     * Only flips the checkbox and leaves selectedStateText unchanged. The checkbox state is read
     * when the view finishes.
     */
    private fun onTopSelectedAreaClick(view: View) {
        LogUtil.g(TAG, "topSelectedArea click")
        chooseCheckBox?.let {
            it.isChecked = !it.isChecked
        }
    }

    private fun setupMojitoCover() {
        val titleHeight = requireNotNull(titleBar).height

        // The four margins are copied from viewParams, which initView has already confirmed is
        // non-null before posting this method.
        val mojitoMarginParams =
            MojitoMarginParams().apply {
                left = viewParams!!.e()
                top = viewParams!!.f()
                right = viewParams!!.g()
                bottom = viewParams!!.c()
            }
        previewImage?.let { it ->
            if (enterParam.coverUrl.isNotEmpty() && File(enterParam.coverUrl).exists()) {
                val screenWidth = DensityUtil.screenWidth()
                val screenHeight = DensityUtil.screenHeight()

                val screenRadio = 1.0f * screenHeight / screenWidth

                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                val options = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                BitmapFactory.decodeFile(enterParam.coverUrl, options)
                val rotation = ImageUtils.getExifRotation(enterParam.coverUrl)
                val imageWidth: Int
                val imageHeight: Int
                val imageRadio: Float
                // At a 90 or 270 degree EXIF rotation the displayed width is the stored height.
                // For example, a stored 4000x3000 photo becomes 3000 wide and 4000 high.
                if (rotation == 90 || rotation == 270) {
                    imageWidth = options.outHeight
                    imageHeight = options.outWidth
                } else {
                    imageWidth = options.outWidth
                    imageHeight = options.outHeight
                }
                imageRadio = 1.0f * imageHeight / imageWidth

                val layoutParams = it.layoutParams

                // Fits the image inside the screen while keeping its aspect ratio. On a 1080x2340
                // screen (ratio about 2.17), a 3000x4000 image (ratio 1.33) gets width 1080 and
                // height 4000*1080/3000 = 1440. A 1000x3000 image (ratio 3) gets height 2340 and
                // width 1000*2340/3000 = 780.
                if (imageRadio > screenRadio) {
                    layoutParams.height = screenHeight
                    layoutParams.width =
                        (imageWidth * (1.0f * screenHeight / imageHeight)).toInt()
                } else {
                    layoutParams.height = (imageHeight * (1.0f * screenWidth / imageWidth)).toInt()
                    layoutParams.width = screenWidth
                }
                it.layoutParams = layoutParams
                // The override makes Glide decode at the computed display size rather than at the
                // file's full resolution.
                Glide.with(AppContextHolder.getAppContext())
                    .load(enterParam.coverUrl)
                    .override(layoutParams.width, layoutParams.height)
                    .into(it)
            }
        }
        // 以缩略图位置启动 MojitoView 动画
        mojitoView?.F(0, mojitoMarginParams, DensityUtil.screenWidth() * 2, DensityUtil.screenHeight() * 2)
    }

    override fun onMojitoViewDrag(view: MojitoView?, xVelocity: Float, yVelocity: Float) {

    }

    override fun onRelease(isToMax: Boolean, isToMin: Boolean) {
        LogUtil.g(TAG, "onRelease isToMax: $isToMax, isToMin: $isToMin")
        // The title bar is only made visible here, and only when the release reports isToMax.
        if (isToMax) {
            titleBar?.visibility = View.VISIBLE
        }
    }

    override fun onShowFinish(mojitoView: MojitoView?) {
        LogUtil.g(TAG, "showFinish ")
    }

    override fun onMojitoViewFinish() {
        LogUtil.g(TAG, "onMojitoViewFinish")
        if (enterParam.showSelectedBar == 1) {
            // The bar's checkbox decides the final state only when the selected bar was shown.
            // Otherwise selectedState keeps the value seeded in initView.
            selectedState = if (chooseCheckBox!!.isChecked) 1 else 0
        }
        // The second argument is true only when the choice differs from the entry state. For
        // example, entering selected (1) and unchecking gives 0, so it is true.
        EventBus2.getDefault().post(PreviewSelectedEvent(enterParam.lastPosition, selectedState != enterParam.photoCurrentIsSelected , enterParam.photoType))
        ktvBaseFragment.finish()
        // Passing zero for both animations suppresses the activity's own exit transition.
        ktvBaseFragment.activity?.overridePendingTransition(0, 0)
    }

    fun onViewCreated() {}

    fun onDestroy() {}

    fun onResume() {}

    fun onPause() {}

    fun initView(view: View) {
        mojitoView = view.findViewById(ViewResIds.mojitoView)
        mojitoView?.let {
            it.setOnMojitoViewCallback(this)
        }
        viewParams = enterParam.viewParams
        LogUtil.g(TAG, "mViewParams : $viewParams")
        val view1 = LayoutInflater.from(ktvBaseFragment.context)
            .inflate(LayoutResIds.record_photo_preview_continer, null)
        // When inflation yields nothing or no viewParams were passed, the fragment finishes with a
        // toast and returns before any view is assigned. setupMojitoCover is then never posted, so
        // its non-null assertions are not reached.
        if (view1 == null || viewParams == null) {
            ktvBaseFragment.finish()
            ToastUtil.show("参数异常")
            LogUtil.g(TAG, "onViewCreated ktvBaseFragment.finish")
            return
        }
        mojitoView?.A(view1, ViewResIds.grag_continer)

        LogUtil.g(TAG, "init mCoverURL: " + enterParam.coverUrl)

        topSelectedArea = view1.findViewById(ViewResIds.top_selected_area)
        selectedStateText = view1.findViewById(ViewResIds.my_selected_state)
        chooseCheckBox = view1.findViewById(ViewResIds.choose_btn)
        topSelectedArea?.setOnClickListener {
            onTopSelectedAreaClick(it)
        }
        // This local shadows the field, so it is stored into the field for setupMojitoCover's
        // requireNotNull to find.
        val titleBar: KKTitleBar? = view1.findViewById(ViewResIds.back_icon)
        this.titleBar = titleBar
        titleBar?.setNavigationOnClickListener {
            onBackClick(it)
        }
        val container = view1.findViewById<View>(ViewResIds.grag_continer)
        containerView = container
        LogUtil.g(TAG, "init, pic")

        previewImage = view1.findViewById(ViewResIds.pic_image)
        previewImage?.visibility = View.VISIBLE
        selectedState = enterParam.photoCurrentIsSelected
        if (enterParam.showSelectedBar == 1) {
            topSelectedArea?.visibility = View.VISIBLE
            if (enterParam.photoCurrentIsSelected == 1) {
                selectedStateText?.text = "已选"
                chooseCheckBox?.isChecked = true
            } else {
                selectedStateText?.text = "选择"
                chooseCheckBox?.isChecked = false
            }
        } else {
            topSelectedArea?.visibility = View.GONE
        }

        // Posting to the title bar's queue defers the cover setup until after the current pass,
        // once the inflated overlay has been attached.
        titleBar?.post {
            setupMojitoCover()
        }

    }
    fun onBackPressed(): Boolean {
        LogUtil.g(TAG, "onBack")
        finishWithResult()
        // Always consumes the back press, so the host does not handle it itself.
        return true
    }

    fun finishWithResult() {
        LogUtil.g(TAG, "onFinishWithResult")
        mojitoView?.p()
    }

    private fun onBackClick(view: View) {
        finishWithResult()
    }

}
