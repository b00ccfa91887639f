/*
 * Inflates custom_pop, fills in its title and description, wraps it in a full-width PopupWindow
 * and schedules it to show at the top of the activity's decor view.
 */
package app.popup

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.permission2.PermissionIdRes
import app.permission2.PermissionLayoutRes

object PopupHelper {
    fun showPopup(context: Context, title: String, desc: String): PopupWindow? {
        // With a null parent the root's own layout params are not applied, so the PopupWindow's
        // width and height set the size.
        val popupView = LayoutInflater.from(context).inflate(PermissionLayoutRes.custom_pop, null)
        val tvTitle = popupView.requireViewById<TextView>(PermissionIdRes.tv_title)
        val tvDesc = popupView.requireViewById<TextView>(PermissionIdRes.tv_description)

        tvTitle.text = title
        tvDesc.text = desc

        val popupWindow = PopupWindow(popupView,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            this.isOutsideTouchable = true // 点击外部关闭
            this.isFocusable = true
            this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // 透明背景
        }

        // A non-Activity context or a finishing activity returns null, and the window built above
        // is never shown.
        val activity = context as? Activity ?: return null
        if (activity.isFinishing) return null
        // The show is posted, so the window returned below may not be on screen yet when the
        // caller gets it.
        activity.window.decorView.post {
            showPopupWindow(popupWindow, activity)
        }
        return popupWindow
    }

    private fun showPopupWindow(popupWindow: PopupWindow, activity: Activity) {
        popupWindow.showAtLocation(activity.window.decorView, Gravity.TOP, 0, 0)
    }
}
