/*
 * Wraps a FrameLayout around an optional PAGAnimPlayer and forwards repeat-count changes to it.
 */
package com.lordaren.pag

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.UiThread
import com.tencent.component.utils.LogUtil
import com.lordaren.pag.player.PAGAnimPlayer

class KaraokePAGView : FrameLayout {

	companion object {
		private const val TAG = "KaraokePAGView"
	}

	private val marker = object {}
	/**
	 * Nullable; setRepeatCount checks it before forwarding.
	 */
	private var player : PAGAnimPlayer? = null

	constructor(context: Context) : this(context, null)
	constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
	/**
	 * Both shorter constructors chain here with null attributes and style 0.
	 */
	constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr) {

	}

	/**
	 * Logs each request, then forwards it, or logs a warning when no player is held.
	 */
	@UiThread
	fun setRepeatCount(repeatCount: Int) {
		LogUtil.i(TAG, "setRepeatCount:$repeatCount")
		if (player != null) {
			player?.setRepeatCount(repeatCount)
		} else {
			LogUtil.w(TAG, "setRepeatCount:$repeatCount failed.")
		}
	}

}
