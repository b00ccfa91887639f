package com.norratra.ad.operation.splash.view.manager.style

import android.content.Context

/** The splash style with a bottom bar whose view has a fixed height (600dp, SplashViewAttachTask). */
class FixedWidthSplashView(context: Context) : SplashStyleView(context)
