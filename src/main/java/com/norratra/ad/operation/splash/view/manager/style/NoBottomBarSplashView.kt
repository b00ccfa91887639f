package com.norratra.ad.operation.splash.view.manager.style

import android.content.Context

/** The splash style without a bottom bar: its view sits on the container's bottom. */
class NoBottomBarSplashView(context: Context) : SplashStyleView(context)
