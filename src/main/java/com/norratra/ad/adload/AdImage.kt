package com.norratra.ad.adload

/**
 * One image of a native ad's creative as the style assets give it: its size (0 when unknown),
 * where it is (a cached local path when the file is there, else the url) and its kind (the ad's
 * ui imgType). NativeAdAsset turns it into the host's TMEImage.
 */
class AdImage(val width: Int, val height: Int, val imgUrl: String, val imgType: Int)
