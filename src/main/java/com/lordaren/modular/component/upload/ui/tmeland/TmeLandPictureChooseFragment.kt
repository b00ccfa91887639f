/*
 * Shows the picture grid that both chooser activities open through the ARouter route. onCreate
 * registers with EventBus2, reads the enter param from the arguments and, after recreation, puts
 * the saved selection back into that param. onCreateView inflates a layout that depends on
 * addVideoAllowed and hands the view and the param to a TownLandLocalPicFragmentDispatcher. From
 * then on the dispatcher does the work: it is refreshed in onViewCreated, released on pause, told
 * when the photo permission is granted, and asked for the current selection when state is saved.
 */
package com.lordaren.modular.component.upload.ui.tmeland

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.key.EventBus2
import app.permission2.PermissionBaseUtil
import app.upload.AnimResIds
import app.upload.LayoutResIds
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.component.framework.ui.BaseFragment
import com.lordaren.modular.component.upload.album.data.ChoosePhotoFragmentEnterParam
import com.lordaren.modular.component.upload.album.data.SamplePictureInfo
import com.lordaren.modular.component.upload.album.dispatcher.TownLandLocalPicFragmentDispatcher

@Route(path = "/upload/fragment/tmelandpicturechoose")
class TmeLandPictureChooseFragment : BaseFragment() {

    private val TAG = "AdjustBgLocalKPicFragment"

    /**
     * Bundle key under which onSaveInstanceState stores the selection and onCreate reads it back.
     */
    private val SAVED_PIC_LIST_KEY = "SAVE_SELECTED_PIC_LIST_KEY"

    lateinit var mRootView: View

    /**
     * Assigned only in onCreateView, so onSaveInstanceState checks isInitialized before it uses
     * the dispatcher.
     */
    lateinit var mBusinessDispatcher: TownLandLocalPicFragmentDispatcher

    /**
     * Stays null until initArguments finds a param in the arguments.
     */
    private var enterParam: ChoosePhotoFragmentEnterParam? = null

    override fun getPageName(): String {
        return "RecordPreviewPictureChooseFragment"
    }

    override fun finish() {
        super.finish()
        // The EventBus2 registration made in onCreate is removed here when the fragment finishes.
        EventBus2.getInstance().unregister(this)
        activity?.overridePendingTransition(0, AnimResIds.out_from_bottom)
    }

    private fun initArguments() {
        LogUtil.g(TAG, "init argument")
        // Each failed check below logs, finishes the fragment and returns, so enterParam stays
        // null.
        if (activity == null) {
            LogUtil.l(TAG, "activity is null")
            finish()
            return
        }

        val arguments = arguments
        if (arguments == null) {
            LogUtil.l(TAG, "arguments is null")
            finish()
            return
        }

        val bundle = arguments.getParcelable<ChoosePhotoFragmentEnterParam>("bundle_key_enterchoose_photo_param")
        enterParam = bundle
        if (bundle == null) {
            LogUtil.l(TAG, "mEnterParam is null")
            finish()
            return
        }

        LogUtil.g(TAG, "init argument, mEnterParam: $enterParam")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.g(TAG, "onCreate")

        EventBus2.getInstance().register(this)

        initArguments()

        // The restored list replaces selectedPhotoList before onCreateView passes the param to the
        // dispatcher, so a recreated page keeps its picks. The ?. call skips the restore if
        // initArguments failed.
        if (savedInstanceState != null) {
            val savedList = savedInstanceState.getParcelableArrayList<SamplePictureInfo>(SAVED_PIC_LIST_KEY)
            if (savedList != null) {
                LogUtil.g(TAG, "onCreate restore picList size: " + savedList.size)
                enterParam?.selectedPhotoList = savedList
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.g(TAG, "onCreateView")
        setNavigateBarVisible(false)

        // enterParam must be non-null here. True, as set by the landscape activity, selects the
        // horizon layout; false, as set by the vertical activity, selects the other layout.
        if (enterParam!!.addVideoAllowed) {
            mRootView = inflater.inflate(LayoutResIds.adjust_bg_local_kpic_horizon_fragment, null)
        } else {
            mRootView = inflater.inflate(LayoutResIds.adjust_bg_local_kpic_fragment, null)
        }

        // The dispatcher keeps this fragment and the param and binds its views to mRootView.
        mBusinessDispatcher = TownLandLocalPicFragmentDispatcher(this, enterParam!!)
        mBusinessDispatcher.initView(mRootView)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // refresh runs only once the view hierarchy exists.
        mBusinessDispatcher.refresh()
    }

    override fun onPause() {
        super.onPause()
        // Dispatcher resources are released on every pause, not only when the fragment is
        // destroyed.
        mBusinessDispatcher.release()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only request code 17 is handled. The dispatcher is notified only when PermissionBaseUtil
        // reports that the permissions were granted.
        if (requestCode == 17) {
            val granted = PermissionBaseUtil.processPermissionsResult(this, requestCode, permissions, grantResults, false)
            if (granted) {
                mBusinessDispatcher.onRequestPhotoPermissionSuccess()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // State can be saved before onCreateView has run, for example after initArguments has
        // finished the fragment.
        if (!this::mBusinessDispatcher.isInitialized) {
            return
        }

        val picList = mBusinessDispatcher.selectedModule?.getSelectedPhotos()
        // A null or empty selection saves nothing, so after recreation the param keeps the list it
        // arrived with.
        if (picList != null && picList.isNotEmpty()) {
            outState.putParcelableArrayList(SAVED_PIC_LIST_KEY, picList)
        }
    }

    companion object
}
