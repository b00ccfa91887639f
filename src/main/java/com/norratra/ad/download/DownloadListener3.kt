package com.norratra.ad.download

import com.norratra.ad.download2.DownloadListener2

/** A download listener that also hears when the url's download runs already (it joins that one). */
interface DownloadListener3 : DownloadListener2 {
    fun onDownloadTaskExist()
}
