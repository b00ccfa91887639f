/*
 * Hosts the landscape picture chooser. onCreate reads the caller's pick limit from the intent
 * extras, packs it with fixed selection settings into a ChoosePhotoFragmentEnterParam, and opens
 * the fragment at the route "/upload/fragment/tmelandpicturechoose" with that param. onResume
 * forces landscape orientation before the base class resumes. onStart applies WindowUtils setup
 * after the base class starts.
 */
package com.lordaren.modular.component.upload.ui.tmeland

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.lordaren.modular.common.base.util.WindowUtils
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.lordaren.modular.component.upload.album.data.ChoosePhotoFragmentEnterParam
import media.preview.getModeMulti
import media.preview.getSelectStateDefault

class TmeLandLocalPictureChooseActivity : BaseActivity() {

    companion object {
        const val KEY_MAX_CHOOSE_PICTURE_SIZE = "max_choose_picture_size"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarLightMode(true)
        // A missing extras bundle and a missing key both fall back to 1, so a caller that passes
        // nothing gets a limit of 1.
        val maxSize = intent?.extras?.getInt(KEY_MAX_CHOOSE_PICTURE_SIZE, 1) ?: 1
        val fragmentBundle = Bundle()

        val enterChoosePhotoParam = ChoosePhotoFragmentEnterParam().apply {
            from = getModeMulti()
            choosePhotoLimitSize = maxSize
            lastSelectedTab = getSelectStateDefault()
            scale = 1f
            // The vertical activity sets 4 here and disallows video; the fragment chooses its
            // horizontal layout when addVideoAllowed is true.
            maxSelectCount = 6
            addVideoAllowed = true
        }
        // This key must match the one TmeLandPictureChooseFragment reads in initArguments, or the
        // fragment finishes itself.
        fragmentBundle.putParcelable("bundle_key_enterchoose_photo_param", enterChoosePhotoParam)
        startFragment("/upload/fragment/tmelandpicturechoose", fragmentBundle)
    }

    override fun onNewIntent(intent: Intent) {
        // setIntent runs first so later getIntent calls see the newest intent; onCreate does not
        // run again, so the new extras do not reach the fragment that is already open.
        setIntent(intent)
        super.onNewIntent(intent)
    }

    override fun pageStyle(): Int {
        return 4
    }

    override fun onResume() {
        // The orientation is assigned only when it differs, on every resume and before
        // super.onResume.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        WindowUtils.setupWindow(window)
    }

}
