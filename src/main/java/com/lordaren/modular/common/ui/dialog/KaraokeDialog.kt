package com.lordaren.modular.common.ui.dialog

import android.app.Dialog
import android.content.Context

/**
 * The app's dialog window, in the theme the caller names (the splash ad shows in one, themed
 * `dialog_splash_ad`).
 */
open class KaraokeDialog(context: Context, themeResId: Int) : Dialog(context, themeResId)
