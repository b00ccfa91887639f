/*
 * Shows the chooser UI as a routed fragment and forwards its events to a
 * TownAvatarPictureChooseFragmentDispatcher. onCreate reads the enter parameter from the arguments
 * and, after recreation, puts a restored selected list back into it. onCreateView then inflates
 * the layout and builds the dispatcher from that parameter, so the parameter must be set before
 * the view is created. onViewCreated runs the first refresh only once and onPause releases the
 * dispatcher. Results from the pick, preview and edit screens and the storage permission reply are
 * routed to dispatcher callbacks.
 */
package com.lordaren.modular.component.upload.ui.avatar

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.StringUtil2
import com.lordaren.modular.component.framework.ui.BaseFragment
import com.lordaren.modular.component.upload.album.data.ChoosePhotoFragmentEnterParam
import com.lordaren.modular.component.upload.album.data.SamplePictureInfo
import com.lordaren.modular.component.upload.album.dispatcher.TownAvatarPictureChooseFragmentDispatcher
import app.upload.LayoutResIds
import app.preview.PageStateKeys
import app.permission2.PermissionBaseUtil
import media.preview.REQUEST_CODE_EDIT as requestCodeEdit
import media.preview.REQUEST_CODE_PICK as requestCodePick
import media.preview.REQUEST_CODE_PREVIEW as requestCodePreview

/**
 * 照片选择页
 */
@Route(path = "/town_upload/fragment/avatarpicturechoose")
class TownAvatarPictureChooseFragment : BaseFragment() {

    lateinit var mRootView: View
    private val tag = "RecordPreviewPictureChooseFragment"
    private val picListKey = "SAVE_SELECTED_PIC_LIST_KEY"
    /**
     * Filled from the arguments in initArguments; it stays null if the key is missing, and
     * onCreateView then throws on enterParam!!.
     */
    var enterParam: ChoosePhotoFragmentEnterParam? = null
    /**
     * Set on the first onViewCreated so that a later onViewCreated on the same instance does not
     * refresh again.
     */
    private var viewInitialized = false
    /**
     * Created in onCreateView; every callback below uses it, so they rely on onCreateView having
     * run first.
     */
    lateinit var mBusinessDispatcher: TownAvatarPictureChooseFragmentDispatcher

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtil.g(tag, "onFragmentResult  " + "requestCode: " + requestCode + " resultCode: " + resultCode)
        super.onFragmentResult(requestCode, resultCode, data)
        // Every branch needs RESULT_OK and a non-null Intent. Pick and preview read a "path"
        // extra, while edit reads a position, a change flag and a source type.
        when (requestCode) {
            requestCodePick -> {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return
                }
                val picturePath = data.getStringExtra("path")
                if (StringUtil2.isEmpty(picturePath)) {
                    return
                }
                LogUtil.g(tag, "onFragmentResult JUMP_CLIPPAGE_FROM_SLIDE_CODE from cropFragment, picturePath: $picturePath")
                mBusinessDispatcher.onClipPhotoSuccess(picturePath!!)
            }
            requestCodePreview -> {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    // Unlike the pick and edit branches, a cancelled or empty preview result still
                    // refreshes the dispatcher.
                    mBusinessDispatcher.refresh()
                    return
                }
                val picturePath = data.getStringExtra("path")
                // An empty path returns here without a refresh, even though the result was OK.
                if (StringUtil2.isEmpty(picturePath)) {
                    return
                }
                LogUtil.g(tag, "onFragmentResult from JUMP_CLIPPAGE_FROM_SPECTRUM_CODE cropFragment picturePath: $picturePath")
                mBusinessDispatcher.onClipPhotoSuccess(picturePath!!)
            }
            requestCodeEdit -> {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return
                }
                // Missing extras pass on as -1, false and -1 without any checks here.
                val lastPosition = data.getIntExtra(PageStateKeys.lastPositionKey, -1)
                val selectedStateChange = data.getBooleanExtra(PageStateKeys.selectedStateChangeKey, false)
                val picType = data.getIntExtra(PageStateKeys.picFromKey, -1)
                LogUtil.g(tag, "onFragmentResult from JUMP_TO_PIC_PREVIEW_CODE lastPosition: " +
                        "$lastPosition, selectedStateChange: $selectedStateChange, picType: $picType")
                mBusinessDispatcher.onJumpToPreviewForResult(lastPosition, selectedStateChange, picType)
            }
        }
    }

    fun initArguments() {
        LogUtil.g(tag, "init argument")
        // With no host activity or no arguments the page finishes and enterParam stays null.
        if (activity == null) {
            LogUtil.l(tag, "activity is null")
            finish()
            return
        }

        if (arguments == null) {
            LogUtil.l(tag, "arguments is null")
            finish()
            return
        }

        enterParam = arguments!!.getParcelable("bundle_key_enterchoose_photo_param")
        LogUtil.g(tag, "init argument, mEnterParam: $enterParam")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.g(tag, "onCreate")
        initArguments()
        // Only the selected picture list is restored, and only into an existing enterParam; if
        // initArguments left it null, the restored list is dropped.
        savedInstanceState?.let {
            val bundle = savedInstanceState
            val restoredPicList = bundle.getParcelableArrayList<SamplePictureInfo>(picListKey)
            if (restoredPicList != null) {
                LogUtil.g(tag, "onCreate restore picList size: ${restoredPicList.size}")
                enterParam?.selectedPhotoList = restoredPicList
            }

        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.g(tag, "onCreateView")
        navigateBarVisible = false
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        mRootView = inflater.inflate(LayoutResIds.record_preview_choose_picture_layout, null)
        // A new dispatcher is built on each view creation from the same enterParam object that
        // onCreate may have filled with a restored list.
        mBusinessDispatcher = TownAvatarPictureChooseFragmentDispatcher(this, enterParam!!)
        mBusinessDispatcher.initView(mRootView)
        return mRootView
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Releases on every pause. In this class only the first onViewCreated and a cancelled
        // preview call refresh again.
        mBusinessDispatcher.release()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Permission replies with any other request code are ignored.
        if (requestCode != 17) {
            return
        }
        // The dispatcher is notified only when the permission helper returns true.
        if (PermissionBaseUtil.processPermissionsResult(this, requestCode, permissions, grantResults, false)) {
            mBusinessDispatcher.onRequestPhotoPermissionSuccess()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (viewInitialized) {
            return
        }
        viewInitialized = true
        mBusinessDispatcher.refresh()
    }

    override fun getPageName(): String {
        return "RecordPreviewPictureChooseFragment"
    }

    companion object

}
