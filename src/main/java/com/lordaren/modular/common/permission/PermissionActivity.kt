/*
 * Runs the permission request held in PermissionHelper.instance inside an activity with a
 * transparent navigation bar, and relays its outcome. onCreate lays the window out edge to edge
 * and requests the helper's permissions through PermissionBaseUtil. onRequestPermissionsResult
 * forwards results to the helper's activity, finishes when all are granted, and otherwise shows a
 * follow-up. onDestroy notifies the helper and clears PermissionHelper.instance, so the shared
 * request lasts only as long as this activity.
 */
package com.lordaren.modular.common.permission

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import com.tencent.component.utils.LogUtil

import app.permission2.PermissionBaseUtil
import app.popup.PermissionHelper

/**
 * Host for the request held in PermissionHelper.instance. It asks for mPermissions on creation
 * and closes on the first touch or once every permission is granted.
 */
class PermissionActivity : Activity() {

    companion object {
        private val TAG = "PermissionActivity"
    }

    fun forwardPermissionResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Results are forwarded only above SDK level M; on M and below the method returns at once.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) return
        if (PermissionHelper.instance?.activity is PermissionActivity) {
            return //避免递归调用
        }
        PermissionHelper.instance?.activity
            ?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Any touch finishes the activity and is consumed here; finishing leads to onDestroy, which
     * notifies the helper.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        LogUtil.i(TAG, "dispatchTouchEvent")
        finish()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.i(TAG, "onCreate")
        // Window setup runs before super.onCreate. It makes the navigation bar transparent without
        // enforced contrast, and lays content under it and into short-edge display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false)
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val systemUiVisibility: Int =
            window.decorView.windowSystemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.decorView.systemUiVisibility = systemUiVisibility
        window.navigationBarColor = Color.TRANSPARENT

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        super.onCreate(savedInstanceState)
        // With no pending request the activity closes at once.
        val instance: PermissionHelper =
            PermissionHelper.instance ?: run {
                finish()
                return
            }
        val requestId: Int = instance.requestId
        val allPermissions: Collection<String> =
            instance.allPermission
        val permissions = allPermissions.toTypedArray()
        PermissionBaseUtil.requestPermissionsWithDialog(
            this, requestId, permissions,
            instance.rationale, instance.requestCode
        ) {
            // The completion callback notifies and finishes, and onDestroy notifies again while
            // the instance is still set, so notifyResult can run more than once per request.
            PermissionHelper.instance.notifyResult()
            finish()
        }
    }

    override fun onDestroy() {
        LogUtil.i(TAG, "onDestroy")
        PermissionHelper.instance?.let {
            it.notifyResult()
            PermissionHelper.instance = null
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        LogUtil.i(TAG, "onRequestPermissionsResult")
        val instance = PermissionHelper.instance
        if (instance == null || instance.allPermission == null) {
            finish()
            return
        }
        forwardPermissionResult(requestCode, permissions, grantResults)
        if (PermissionHelper.instance.isAllGranted()) {
            finish()
            LogUtil.i(TAG, "onRequestPermissionsResult finish")
        } else {
            val dialogRequestCode = PermissionHelper.instance.requestCode
            // A helper requestCode of 0 sends the raw results to processPermissionsResult. Any
            // other value is passed as the missing-permission dialog's code; for example, 5 opens
            // that dialog with 5.
            if (dialogRequestCode == 0) {
                PermissionBaseUtil.processPermissionsResult(
                    this,
                    requestCode,
                    permissions,
                    grantResults, true
                )
            } else {
                PermissionBaseUtil.showMissingPermissionDialog(
                    this,
                    dialogRequestCode,
                    true,
                    null, null
                )
            }
            LogUtil.i(TAG, "onRequestPermissionsResult processPermissionsResult")
        }
        // notifyResult runs after every result, granted or not.
        PermissionHelper.instance.notifyResult()
    }
}
