/*
 * Hosts the avatar picture chooser. On creation it builds a single-pick enter parameter and opens
 * the chooser fragment by its route, passing the parameter in a Bundle.
 */
package com.lordaren.modular.component.upload.ui.avatar

import android.content.Intent
import android.os.Bundle
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.lordaren.modular.component.upload.album.data.ChoosePhotoFragmentEnterParam
import media.preview.getModeSingle
import media.preview.getSelectStateDefault

/**
 * 照片选择页
 */
class TownAvatarPictureChooseActivity : BaseActivity() {

    override fun pageStyle(): Int {
        return 4
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = Bundle()
        val enterParam = ChoosePhotoFragmentEnterParam()
        enterParam.from = getModeSingle()
        // Caps the selection at one picture.
        enterParam.choosePhotoLimitSize = 1
        enterParam.lastSelectedTab = getSelectStateDefault()
        enterParam.scale = 1f
        // The fragment reads this same key in initArguments; with a different key its enterParam
        // stays null and onCreateView throws on enterParam!!.
        params.putParcelable("bundle_key_enterchoose_photo_param", enterParam)
        startFragment("/town_upload/fragment/avatarpicturechoose", params)
    }

    override fun onNewIntent(intent: Intent) {
        // Stores the new intent first so that later getIntent calls return it instead of the one
        // the activity was created with.
        setIntent(intent)
        super.onNewIntent(intent)
    }

}
