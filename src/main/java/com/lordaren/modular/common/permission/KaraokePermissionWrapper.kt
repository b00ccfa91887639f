/*
 * Shows an in-app explanation before asking Android for runtime permissions, for callers that pass
 * either an Activity or a Fragment. Each public request method first checks
 * PermissionBaseUtil.isPermissionCheckEnabled, then resolves the host Activity. It returns early,
 * sometimes logging a warning, when the host is not visible or not attached. The single and multi
 * paths build a Dialog whose confirm option dismisses it and calls requestPermissions on the host,
 * and whose cancel option dismisses it and runs the caller's negativeFun. The top-description path
 * shows no dialog; it either shows a popup through PermissionHelper.instance and requests
 * directly, or shows the missing-permission dialog.
 */
package com.lordaren.modular.common.permission

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.ThreadUtil

import kk.design.dialog.Dialog
import kk.design.dialog.DialogOption

import app.permission2.GlobalContext
import app.permission2.PermissionBaseUtil
import app.permission2.PermissionColorRes
import app.permission2.PermissionDrawableRes
import app.permission2.PermissionStringRes

import app.popup.PermissionHelper
import app.popup.ShowGateHolder

object KaraokePermissionWrapper {
    /**
     * Confirm handler for the single dialog. It closes the dialog first, then asks the host for
     * the one permission; the result arrives in that host's onRequestPermissionsResult under
     * requestCode. element and fragmentRef are checked independently: an Activity element triggers
     * the Activity request, and a non-null fragmentRef triggers the Fragment request. Any
     * exception thrown while requesting falls back to the generic activity-missing permission
     * dialog on activity.
     */
    private fun <T> requestPermissionOnConfirm(
        element: T,
        permission: String,
        requestCode: Int,
        fragmentRef: Fragment?,
        activity: Activity,
        dialog: DialogInterface,
        which: Int,
        dismissType: Any?
    ) {
        dialog.dismiss()
        try {
            if (element is Activity) {
                element.requestPermissions(
                    arrayOf(permission),
                    requestCode
                )
            }
            if (fragmentRef != null) {
                // The fragment may have been detached while the dialog was open, so it is checked
                // again at click time rather than relying on the check made when the dialog was
                // built.
                if (!fragmentRef.isAdded) {
                    LogUtil.w(
                        "KaraokePermissionWrapper",
                        "checkAndRequestSinglePermissionDialog -> $permission failed, context is not added"
                    )
                } else {
                    fragmentRef.requestPermissions(
                        arrayOf(permission),
                        requestCode
                    )
                }
            }
        } catch (e: Exception) {
            LogUtil.e("KaraokePermissionWrapper", "nothing we can do here. $e")
            PermissionBaseUtil.showPermissionDialog(
                activity,
                PermissionStringRes.permission_activity_missing_note,
                false,
                null
            )
        }
    }

    /**
     * Dismisses the dialog and then runs the caller's negativeFun. In the single path this is the
     * only place negativeFun is called; confirming never calls it.
     */
    private fun onSingleNegativeClicked(negativeFun: Function0<Unit>, dialog: DialogInterface, which: Int, dismissType: Any?) {
        dialog.dismiss()
        negativeFun.invoke()
    }

    /**
     * Empty hooks attached to the dialog's cancel and dismiss listeners; the dialog is built with
     * cancelable set to false.
     */
    private fun onSingleDialogCancel(dialog: DialogInterface?) {}
    private fun onSingleDialogDismiss(dialog: DialogInterface?) {}

    /**
     * Request a permission if does not have.
     *
     * @param element     the activity or fragment
     * @param permission  the wanted permission
     * @param requestCode the requestCode
     */
    fun <T> checkAndRequestSinglePermissionDialog(
        element: T,
        permission: String,
        requestCode: Int,
        recheck: Boolean,
        negativeFun: Function0<Unit>
    ) {
        // With permission checking disabled the method returns without a dialog or a request, and
        // negativeFun is not called either.
        if (!PermissionBaseUtil.isPermissionCheckEnabled()) {
            return
        }
        val activity: Activity?
        var fragmentRef: Fragment? = null
        // Resolves the host. An Activity must pass ShowGateHolder.intercept, and a Fragment must
        // be added and supplies its activity. Any other element type returns with nothing shown.
        if (element is Activity) {
            activity = element
            if (!ShowGateHolder.intercept(activity)) {
                LogUtil.w(
                    "KaraokePermissionWrapper",
                    "checkAndRequestSinglePermissionDialog -> $permission failed, activity is not visible"
                )
                return
            }
        } else if (element is Fragment) {
            if (!element.isAdded) {
                LogUtil.w(
                    "KaraokePermissionWrapper",
                    "checkAndRequestSinglePermissionDialog -> $permission failed, context is not added"
                )
                return
            }
            // Fragment.activity is nullable, so activity stays nullable until the check below.
            activity = element.activity
            fragmentRef = element
        } else {
            return
        }
        if (activity == null) {
            return
        }
        // Unless recheck is true, an already granted permission ends here with no dialog. With
        // recheck true, the explanation and request run even when the permission is granted.
        if (!recheck && ContextCompat.checkSelfPermission(
                activity,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Picks the explanation by permission and parses the string resource as HTML. Storage
        // permissions also branch on requestCode. For example, READ_EXTERNAL_STORAGE with
        // requestCode 27 uses permission_storage_snapshot, code 30 uses the save-image text, and
        // any other code uses the general write_external_storage text.
        val permDesc: Spanned? = when (permission) {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE -> { // 更新读取写入权限的提示
                when (requestCode) {
                    27
                    -> Html.fromHtml(
                        GlobalContext.getContext().resources.getString(
                            PermissionStringRes
                                .permission_storage_snapshot
                        )
                    )

                    30
                    -> Html.fromHtml(
                        GlobalContext.getContext().resources.getString(
                            PermissionStringRes
                                .permission_write_external_storage_save_image
                        )
                    )

                    else -> Html.fromHtml(
                        GlobalContext.getContext().resources.getString(
                            PermissionStringRes
                                .permission_write_external_storage
                        )
                    )
                }
            }
            Manifest.permission.ACCESS_COARSE_LOCATION -> Html.fromHtml(
                GlobalContext.getContext().resources.getString(PermissionStringRes.permission_gps)
            )
            Manifest.permission.READ_PHONE_STATE -> Html.fromHtml(
                GlobalContext.getContext().resources.getString(PermissionStringRes.permission_phone_state)
            )
            Manifest.permission.CAMERA -> Html.fromHtml(
                GlobalContext.getContext().resources.getString(PermissionStringRes.permission_camera)
            )
            Manifest.permission.RECORD_AUDIO -> Html.fromHtml(
                GlobalContext.getContext().resources.getString(PermissionStringRes.permission_audio)
            )
            Manifest.permission.READ_CONTACTS -> Html.fromHtml(
                GlobalContext.getContext().resources.getString(PermissionStringRes.permission_contact)
            )
            else -> null
        }
        // A permission not listed in the when above gets no dialog and no request, and negativeFun
        // is not called.
        if (permDesc == null) { // 没有权限的描述
            return
        }
        val title = GlobalContext.getContext().resources.getString(PermissionStringRes.permission_title)
        // Assembles the title, the styled description, then the confirm option and the cancel
        // option in that order, and sets cancelable to false. The title and button labels are read
        // from the application context's resources, not from activity.
        val dialog_builder = Dialog.builder(activity, 12)
            .setTitle(title).addStyledText(
                SpannableStringBuilder(permDesc)
            ).let{
                val okBtnText = GlobalContext.getContext().resources.getString(PermissionStringRes.permission_dialog_confirm)
                // The listener captures element, fragmentRef and the resolved activity at build
                // time, so a later click uses those same references.
                val okBtnListener = DialogOption.OptionClickListener { dialog, which, dismissType ->
                    requestPermissionOnConfirm(element, permission, requestCode, fragmentRef, activity, dialog, which, dismissType)
                }
                it.addOption(SingleConfirmOption(okBtnText,okBtnListener))
            }.let{
                val cbBtnText = GlobalContext.getContext().resources.getString(PermissionStringRes.permission_dialog_cancel)
                val cbBtnListener = DialogOption.OptionClickListener { dialog, which, dismissType ->
                    onSingleNegativeClicked(negativeFun,dialog,which,dismissType)
                }
                it.addOption(SingleCancelOption(cbBtnText,cbBtnListener))
            }.setCancelableWithListener(false) { dialog -> onSingleDialogCancel(dialog) }
            .setOnDismissListener { dialog -> onSingleDialogDismiss(dialog) }

        // Only create and show are posted to the UI thread; the builder itself is assembled on the
        // calling thread.
        ThreadUtil.runOnUiThread {
            dialog_builder.create().show()
        }
    }

    /**
     * Confirm handler for the multi dialog. Unlike the single version, both hosts are checked
     * again through getRealContext at click time. The Activity must still pass
     * ShowGateHolder.intercept and the Fragment must still be alive; otherwise that request is
     * skipped, leaving only the warning getRealContext logs.
     */
    private fun <T> requestMultiPermissionOnConfirm(
        element: T,
        permissions: Array<String>,
        requestCode: Int,
        fragmentRef: Fragment?,
        activity: Activity,
        dialog: DialogInterface,
        which: Int,
        dismissType: Any?
    ) {
        dialog.dismiss()
        try {
            // element as? Activity yields null for a Fragment element, so for a Fragment caller
            // only the fragmentRef request below can fire.
            val realContext: Activity? = getRealContext(element as? Activity)
            realContext?.requestPermissions(
                permissions,
                requestCode
            )
            val context: Fragment? = getRealContext(fragmentRef)
            context?.requestPermissions(
                permissions,
                requestCode
            )
        } catch (e: Exception) {
            LogUtil.e("KaraokePermissionWrapper", "nothing we can do here. $e")
            PermissionBaseUtil.showPermissionDialog(
                activity,
                PermissionStringRes.permission_activity_missing_note,
                false,
                null
            )
        }
    }

    /**
     * Dismisses the dialog and then runs the caller's negativeFun; the multi confirm path never
     * calls negativeFun.
     */
    private fun onMultiNegativeClicked(negativeFun: Function0<Unit>, dialog: DialogInterface, which: Int, dismissType: Any?) {
        dialog.dismiss()
        negativeFun.invoke()
    }

    /**
     * Request a permission if does not have.
     *
     * @param element     the activity or fragment
     * @param permissions the wanted permissions
     * @param desc        the permission desc
     * @param requestCode the requestCode
     */
    fun <T> requestMultiPermissionDialog(
        element: T,
        permissions: Array<String>,
        desc: CharSequence,
        requestCode: Int,
        negativeFun: Function0<Unit>
    ) {
        if (!PermissionBaseUtil.isPermissionCheckEnabled()) {
            return
        }
        val activity: Activity?
        var fragmentRef: Fragment? = null
        // Host resolution mirrors the single version, except that a Fragment must pass the
        // stricter isFragmentAlive check. There is no shortcut for permissions already granted, so
        // the dialog appears whenever the host is usable. The caller's desc is shown as given
        // instead of a text chosen by permission.
        if (element is Activity) {
            activity = element
            if (!ShowGateHolder.intercept(activity)) {
                LogUtil.w(
                    "KaraokePermissionWrapper",
                    "requestMultiPermissionDialog -> failed, activity is not visible"
                )
                return
            }
        } else if (element is Fragment) {
            if (!isFragmentAlive(element)) {
                LogUtil.w(
                    "KaraokePermissionWrapper",
                    "requestMultiPermissionDialog ->failed context is not added"
                )
                return
            }
            activity = element.activity
            fragmentRef = element
        } else {
            return
        }
        if (activity == null) {
            return
        }
        val title = GlobalContext.getContext().resources.getString(PermissionStringRes.permission_title)
        // Same layout as the single dialog, but it uses the Multi option classes and passes the
        // whole permissions array to the confirm handler.
        val dialog_builder = Dialog.builder(activity, 12)
            .setTitle(title).addStyledText(
                SpannableStringBuilder(desc)
            ).let{
                val okBtnText = GlobalContext.getContext().resources.getString(PermissionStringRes.permission_dialog_confirm)
                val okBtnListener = DialogOption.OptionClickListener { dialog, which, dismissType ->
                    requestMultiPermissionOnConfirm(element,permissions, requestCode, fragmentRef, activity, dialog, which, dismissType)
                }
                it.addOption(MultiConfirmOption(okBtnText,okBtnListener))
            }.let{
                val cbBtnText = GlobalContext.getContext().resources.getString(PermissionStringRes.permission_dialog_cancel)
                val cbBtnListener = DialogOption.OptionClickListener { dialog, which, dismissType ->
                    onMultiNegativeClicked(negativeFun,dialog,which,dismissType)
                }
                it.addOption(MultiCancelOption(cbBtnText,cbBtnListener))
            }.setCancelableWithListener(false) { dialog -> onMultiDialogCancel(dialog) }
            .setOnDismissListener { dialog -> onMultiDialogDismiss(dialog) }

        ThreadUtil.runOnUiThread {
            dialog_builder.create().show()
        }
    }

    /**
     * Empty hooks for the multi dialog's cancel and dismiss listeners.
     */
    private fun onMultiDialogCancel(dialog: DialogInterface?) {}
    private fun onMultiDialogDismiss(dialog: DialogInterface?) {}

    /**
     * Alive requires all of the following: fragment is non-null; its activity is non-null and not
     * finishing; and the fragment is not removing, not detached, and added. A null fragment or any
     * single failed condition gives false.
     */
    fun isFragmentAlive(fragment: Fragment?): Boolean {
        var alive = false
        if (fragment != null) {
            val activity: Activity? = fragment.activity
            if (activity != null && !activity.isFinishing && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded) {
                alive = true
            }
        }
        return alive
    }

    /**
     * Returns element unchanged when it is a usable host, and null otherwise. Null comes back for
     * a null element, an Activity failing ShowGateHolder.intercept, a Fragment failing
     * isFragmentAlive, or any other type. The generic T lets callers keep the Activity or Fragment
     * type of the result without a cast.
     */
    fun <T> getRealContext(element: T?): T? {
        if (element == null) {
            return null
        }
        if (element is Activity) {
            if (!ShowGateHolder.intercept(element)) {
                LogUtil.w(
                    "KaraokePermissionWrapper",
                    "getRealContext -> failed, activity is not visible"
                )
                return null
            }
        } else if (element is Fragment) {
            if (!isFragmentAlive(element)) {
                LogUtil.w(
                    "KaraokePermissionWrapper",
                    "getRealContext ->failed context is not added"
                )
                return null
            }
        } else {
            return null
        }
        return element
    }

    /**
     * Confirm button styling: calls super.onViewsBound first, then sets the permission button text
     * color, a bold typeface and the confirm background drawable. Colors and drawables are read
     * from the application context.
     */
    class SingleConfirmOption(text: String, listener: DialogOption.OptionClickListener) : DialogOption.TextDialogOption(-1, text, listener) {
        override fun onViewsBound(tv: TextView?, line: TextView?) {
            super.onViewsBound(tv, line)
            tv?.setTextColor(GlobalContext.getContext().resources.getColor(PermissionColorRes.permission_button_color))
            tv?.typeface = Typeface.DEFAULT_BOLD
            tv?.background = GlobalContext.getContext().resources.getDrawable(PermissionDrawableRes.bg_permission_button)
        }
    }

    /**
     * Cancel button styling. Unlike SingleConfirmOption it does not call super.onViewsBound; it
     * sets the same color and bold typeface, but uses the cancel background drawable.
     */
    class SingleCancelOption(text: String, listener: DialogOption.OptionClickListener) : DialogOption.TextDialogOption(-2, text, listener) {
        override fun onViewsBound(tv: TextView?, line: TextView?) {
            tv?.setTextColor(GlobalContext.getContext().resources.getColor(PermissionColorRes.permission_button_color))
            tv?.typeface = Typeface.DEFAULT_BOLD
            tv?.background = GlobalContext.getContext().resources.getDrawable(PermissionDrawableRes.bg_permission_button_cancel)
        }
    }

    /**
     * Same color, typeface and background as SingleConfirmOption, but without the
     * super.onViewsBound call.
     */
    class MultiConfirmOption(text: String, listener: DialogOption.OptionClickListener) : DialogOption.TextDialogOption(-1, text, listener) {
        override fun onViewsBound(tv: TextView?, line: TextView?) {
            tv?.setTextColor(GlobalContext.getContext().resources.getColor(PermissionColorRes.permission_button_color))
            tv?.typeface = Typeface.DEFAULT_BOLD
            tv?.background = GlobalContext.getContext().resources.getDrawable(PermissionDrawableRes.bg_permission_button)
        }
    }

    /**
     * Same styling as SingleCancelOption: no super call, and the cancel background drawable.
     */
    class MultiCancelOption(text: String, listener: DialogOption.OptionClickListener) : DialogOption.TextDialogOption(-2, text, listener) {
        override fun onViewsBound(tv: TextView?, line: TextView?) {
            tv?.setTextColor(GlobalContext.getContext().resources.getColor(PermissionColorRes.permission_button_color))
            tv?.typeface = Typeface.DEFAULT_BOLD
            tv?.background = GlobalContext.getContext().resources.getDrawable(PermissionDrawableRes.bg_permission_button_cancel)
        }
    }

    /**
     * Request multi-permission dialog with top descriptor.
     * When no rationale is required, a top popup with the descriptor is shown
     * and the permissions are requested directly; otherwise the missing
     * permission dialog is shown.
     *
     * @param element           context
     * @param permissions       permissions desired to request
     * @param desc              descriptor text
     * @param dialogRequestCode request code of the missing permission dialog
     * @param requestCode       request code
     */
    fun <T> requestMultiPermissionDialogWithTopDesc(
        element: T,
        permissions: Array<String>,
        desc: CharSequence,
        dialogRequestCode: Int,
        requestCode: Int
    ) {
        if (!PermissionBaseUtil.isPermissionCheckEnabled()) {
            return
        }
        var activity: Activity? = null
        var fragment: Fragment? = null
        val noRationale: Boolean
        // Resolves the host as in requestMultiPermissionDialog. In the same step it asks that host
        // whether any permission needs a rationale, using the Activity or Fragment variant of
        // shouldShowRequestPermissionRationale to match the host type.
        if (element is Activity) {
            activity = element
            if (!ShowGateHolder.intercept(activity)) {
                LogUtil.w(
                    "KaraokePermissionWrapper",
                    "requestMultiPermissionDialog -> failed, activity is not visible"
                )
                return
            }
            noRationale = isNoRationaleRequired(activity, permissions)
        } else if (element is Fragment) {
            fragment = element
            if (!isFragmentAlive(fragment)) {
                LogUtil.w(
                    "KaraokePermissionWrapper",
                    "requestMultiPermissionDialog ->failed context is not added"
                )
                return
            }
            activity = fragment.activity
            noRationale = isNoRationaleRequiredInFragment(fragment, permissions)
        } else {
            return
        }
        if (activity == null) {
            return
        }
        val title =
            GlobalContext.getContext().resources.getString(PermissionStringRes.permission_top_popup_title)
        // desc is flattened to a plain String here, so any spans it carried are dropped before
        // reaching the popup.
        val descText = SpannableStringBuilder(desc).toString()

        // Without a PermissionHelper instance neither the popup nor the request happens; the
        // method only logs a warning.
        val helper: PermissionHelper? = PermissionHelper.instance
        if (helper == null) {
            LogUtil.w(
                "KaraokePermissionWrapper",
                "requestMultiPermissionDialogWithTopDesc: PermissionHelper.instance == null"
            )
            return
        }
        // When no permission needs a rationale, the top popup is shown asynchronously and the
        // permissions are requested directly, through hosts checked again as in the multi confirm
        // handler. When at least one permission needs a rationale, nothing is requested and the
        // missing-permission dialog opens with dialogRequestCode.
        if (noRationale) {
            helper.showPopupAsync(activity, title, descText)
            //系统弹窗
            try {
                val realContext: Activity? = getRealContext(element as? Activity)
                realContext?.requestPermissions(
                    permissions,
                    requestCode
                )

                val context: Fragment? = getRealContext(fragment)
                context?.requestPermissions(
                    permissions,
                    requestCode
                )

            } catch (e: Exception) {
                LogUtil.e("KaraokePermissionWrapper", "nothing we can do here. $e")
                PermissionBaseUtil.showPermissionDialog(
                    activity,
                    PermissionStringRes.permission_activity_missing_note,
                    false,
                    null
                )
            }
        } else {
            PermissionBaseUtil.showMissingPermissionDialog(
                activity,
                dialogRequestCode,
                true,
                null,
                null
            )
        }
    }

    /**
     * Returns false as soon as any permission reports that a rationale should be shown, and true
     * otherwise; an empty array gives true. For example, with [CAMERA, RECORD_AUDIO] and a
     * rationale wanted only for RECORD_AUDIO, the loop returns false on the second element.
     */
    fun isNoRationaleRequired(activity: Activity, perms: Array<String>): Boolean {
        for (permission in perms) {
            val rationale: Boolean = activity.shouldShowRequestPermissionRationale(permission)
            if (rationale) {
                return false
            }
        }
        return true
    }

    /**
     * Fragment counterpart with the same rule: the first permission wanting a rationale gives
     * false, and an empty array gives true.
     */
    fun isNoRationaleRequiredInFragment(fragment: Fragment, perms: Array<String>): Boolean {
        for (permission in perms) {
            val rationale: Boolean = fragment.shouldShowRequestPermissionRationale(permission)
            if (rationale) {
                return false
            }
        }
        return true
    }
}
