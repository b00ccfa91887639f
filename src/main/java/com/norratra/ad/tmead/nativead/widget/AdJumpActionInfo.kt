package com.norratra.ad.tmead.nativead.widget

/**
 * The jump a native ad's click asks the host to make.
 */
class AdJumpActionInfo
