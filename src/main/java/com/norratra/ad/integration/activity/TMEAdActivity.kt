package com.norratra.ad.integration.activity

import androidx.fragment.app.FragmentActivity

/** The SDK's own activities' base: the reward page's controller takes a FragmentActivity. */
typealias TMEAdActivity = FragmentActivity
