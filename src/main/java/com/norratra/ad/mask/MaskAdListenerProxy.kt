package com.norratra.ad.mask

import com.norratra.ad.integration.maskad.TMEMaskAdListener

/** The host's mask ad listener as the mask ad's implementation calls it. */
internal class MaskAdListenerProxy(listener: TMEMaskAdListener) : TMEMaskAdListener by listener
