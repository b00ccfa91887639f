package com.lordaren.modular.component.upload.ui

import android.content.Intent
import android.os.Bundle
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.lordaren.modular.component.upload.album.data.ChoosePhotoFragmentEnterParam
import media.preview.getModeMulti
import media.preview.getSelectStateDefault

/**
 * The photo picker of the upload service: the local picture chooser in multi-pick mode, for the
 * work named by the "ugc_id" extra (may be null).
 */
class PickPhotoActivity : BaseActivity() {

    override fun pageStyle(): Int {
        return 4
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val enterParam = ChoosePhotoFragmentEnterParam().apply {
            from = getModeMulti()
            lastSelectedTab = getSelectStateDefault()
        }
        val params = Bundle()
        params.putParcelable("bundle_key_enterchoose_photo_param", enterParam)
        params.putString("ugc_id", intent?.getStringExtra("ugc_id"))
        startFragment("/upload/fragment/tmelandpicturechoose", params)
    }

    override fun onNewIntent(intent: Intent) {
        setIntent(intent)
        super.onNewIntent(intent)
    }
}
