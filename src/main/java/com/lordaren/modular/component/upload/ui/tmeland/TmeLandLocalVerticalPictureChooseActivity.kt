/*
 * Hosts the portrait variant of the picture chooser. It follows the same flow as the landscape
 * activity: onCreate reads the pick limit, builds a ChoosePhotoFragmentEnterParam with 4 as the
 * select count and video disallowed, and opens the same fragment route. It does not change the
 * screen orientation, and onStart applies WindowUtils setup after the base class starts.
 */
package com.lordaren.modular.component.upload.ui.tmeland

import android.content.Intent
import android.os.Bundle
import com.lordaren.modular.common.base.util.WindowUtils
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.lordaren.modular.component.upload.album.data.ChoosePhotoFragmentEnterParam
import media.preview.getModeMulti
import media.preview.getSelectStateDefault

class TmeLandLocalVerticalPictureChooseActivity : BaseActivity() {

    companion object {
        const val KEY_MAX_CHOOSE_PICTURE_SIZE = "max_choose_picture_size"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarLightMode(true)
        // With no extras, or with the key absent, the limit becomes 1.
        val maxSize = intent?.extras?.getInt(KEY_MAX_CHOOSE_PICTURE_SIZE, 1) ?: 1
        val fragmentBundle = Bundle()

        val enterChoosePhotoParam = ChoosePhotoFragmentEnterParam().apply {
            from = getModeMulti()
            choosePhotoLimitSize = maxSize
            lastSelectedTab = getSelectStateDefault()
            scale = 1f
            maxSelectCount = 4
            // With false, the fragment inflates the non-horizontal layout.
            addVideoAllowed = false
        }
        // This key must match the key TmeLandPictureChooseFragment reads, or the fragment
        // finishes.
        fragmentBundle.putParcelable("bundle_key_enterchoose_photo_param", enterChoosePhotoParam)
        startFragment("/upload/fragment/tmelandpicturechoose", fragmentBundle)
    }

    override fun onNewIntent(intent: Intent) {
        // Only the stored intent changes; the open fragment keeps the param it was built with.
        setIntent(intent)
        super.onNewIntent(intent)
    }

    override fun pageStyle(): Int {
        return 4
    }

    override fun onStart() {
        super.onStart()
        WindowUtils.setupWindow(window)
    }

}
