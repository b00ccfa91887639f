package com.norratra.ad.adapter.madams.splash

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The bar under a splash that leaves room for it: the app's mark; a tap on it is a click on the
 * ad, with the cause "click_bottom".
 */
@SuppressLint("ViewConstructor")
open class SplashBottomView(context: Context, val showCount: Int, private val onClick: (String?) -> Unit) :
    FrameLayout(context) {

    init {
        addView(TextView(context).apply { gravity = Gravity.CENTER }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnClickListener { onClick("click_bottom") }
    }
}

/** The bottom bar of a MAD splash. */
@SuppressLint("ViewConstructor")
class SplashMadBottomView(context: Context, showCount: Int, onClick: (String?) -> Unit) :
    SplashBottomView(context, showCount, onClick)
