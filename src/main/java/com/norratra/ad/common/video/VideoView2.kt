package com.norratra.ad.common.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The video view a host hands to a splash ad: the container the splash's video plays in.
 */
open class VideoView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
