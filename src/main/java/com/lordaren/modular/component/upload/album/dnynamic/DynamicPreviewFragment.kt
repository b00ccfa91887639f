/*
 * Hosts the dynamic preview screen in portrait. onCreate reads a DynamicPreviewFragmentEnterParam
 * from the arguments, and onCreateView inflates the preview layout and builds a
 * DynamicPreviewBusinessDispatcher around the view and that param. After that, back presses plus
 * pause, resume, view-created and destroy calls are forwarded to the dispatcher. Arguments must be
 * read before onCreateView, which needs a non-null enterParam.
 */
package com.lordaren.modular.component.upload.album.dnynamic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.component.framework.ui.BaseFragment
import app.preview.DynamicPreviewBusinessDispatcher
import app.upload.LayoutResIds

@Route(path = "/upload/fragment/dynamicpreview")
class DynamicPreviewFragment : BaseFragment() {

    companion object {
    }

    var enterParam: DynamicPreviewFragmentEnterParam? = null
    lateinit var mRootView: View
    /**
     * Built in onCreateView; every forwarding override below reads it.
     */
    lateinit var mBusinessDispatcher: DynamicPreviewBusinessDispatcher

    private val logTag: String = "DynamicPreviewFragment"

    /**
     * Cleared at the end of the first onResume, so the dispatcher's onResume is called only for
     * resumes that follow an onPause.
     */
    private var isFirstResume: Boolean = true

    /**
     * Called from onCreate. With no host activity or no arguments it finishes the page and
     * returns, leaving enterParam null; enterParam also stays null when the bundle lacks the key.
     */
    fun initArguments() {
        LogUtil.g(logTag, "init argument")
        if (activity == null) {
            LogUtil.l(logTag, "activity is null")
            finish()
            return
        }

        if (arguments == null) {
            LogUtil.l(logTag, "arguments is null")
            finish()
            return
        }

        val argument = arguments!!

        enterParam = argument.getParcelable("bundle_key_enter_dynamic_preview")

        LogUtil.g(logTag, "init argument, mEnterParam: ${enterParam}")
    }

    /**
     * The dispatcher gets first claim; true means it consumed the press and the default handling
     * is skipped.
     */
    override fun onBackPressed(): Boolean {
        if (mBusinessDispatcher.onBackPressed()) return true

        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LogUtil.g(logTag, "onCreate")

        initArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.g(logTag, "onCreateView")

        mRootView = inflater.inflate(LayoutResIds.record_preview_dynamic_preview_layout, container, false)

        mBusinessDispatcher = DynamicPreviewBusinessDispatcher(this, enterParam!!)

        mBusinessDispatcher.initView(mRootView)

        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()

        mBusinessDispatcher.onDestroy()
    }

    override fun onPause() {
        super.onPause()

        mBusinessDispatcher.onPause()
    }

    override fun onResume() {
        super.onResume()

        // the first resume is skipped, only later ones are passed on
        if (!isFirstResume) {
            mBusinessDispatcher.onResume()
        }

        isFirstResume = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBusinessDispatcher.onViewCreated()
    }

    override fun getPageName(): String {
        return "DynamicPreviewFragment"
    }
}
