/*
 * Hosts the crop screen for a captured photo. onCreate reads the capture path from the launching
 * intent and starts the fragment at route /upload/fragment/crop with fixed crop arguments,
 * including a crop_ratio of 1.0f.
 */
package com.lordaren.modular.component.upload.imagecropview

import android.content.Intent
import android.os.Bundle
import com.lordaren.modular.component.framework.ui.BaseActivity

class CommonContainerActivity : BaseActivity() {
    companion object {
        const val KEY_CAPTURE_PATH = "capture_path"
    }

    override fun pageStyle(): Int {
        return 4
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is null when the intent has no extras, and an empty string when the extras lack the
        // key.
        val filePath = intent?.extras?.getString(KEY_CAPTURE_PATH, "")

        val cropArguments = Bundle()
        cropArguments.putString("path", filePath)
        cropArguments.putString("name", "record_choose_tmp_pic")
        cropArguments.putInt("crop_type", 3)
        cropArguments.putBoolean("fromNewRecordPreview", true)
        cropArguments.putFloat("crop_ratio", 1.0f)
        startFragment("/upload/fragment/crop", cropArguments)

    }

    override fun onNewIntent(intent: Intent?) {
        // Keeps getIntent current; the capture path read in onCreate is not read again.
        setIntent(intent)
        super.onNewIntent(intent)
    }
}
