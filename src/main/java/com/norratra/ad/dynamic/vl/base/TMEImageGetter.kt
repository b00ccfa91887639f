package com.norratra.ad.dynamic.vl.base

import android.graphics.Bitmap
import com.tencent.vectorlayout.core.image.IVLImageGetListener
import com.tencent.vectorlayout.core.image.IVLImageGetter
import com.tencent.vectorlayout.vnutil.tool.AndroidUtils
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.imageformat.BitmapUtils
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.common.log.Logger
import com.norratra.ad.util.FileUtils2

class TMEImageGetter : IVLImageGetter {
    companion object {
        const val TAG = "TMEImageGetter"
        const val ASSET_PREFIX = "asset://"
        const val FILE_PREFIX = "sdcard://"
        const val ANDROID_ASSET_PREFIX = "file:///android_asset/"
        const val BASE64_PREFIX = "base64://"

        //判断本地asset://file的前缀
        fun isAppAssetUrl(url: String?): String {
            return if (url != null && url.startsWith(ASSET_PREFIX)) {
                url.replace(ASSET_PREFIX, ANDROID_ASSET_PREFIX, true)
            } else {
                url ?: ""
            }
        }

        //判断文件的前缀
        fun isFileUrl(url: String?): String {
            return if (url != null && url.startsWith(FILE_PREFIX)) {
                url.replace(FILE_PREFIX, "", true)
            } else {
                url ?: ""
            }
        }

        //判断bitemap base64字符串
        fun isBase64Url(url: String?): String {
            return if (url != null && url.startsWith(
                    BASE64_PREFIX
                )
            ) {
                val base64 = url.replace(BASE64_PREFIX, "", true)
                Logger.debug(TAG, "base64 : " + base64)
                return base64
            } else {
                ""
            }
        }

        /**
         * 判断本地是否存在本地缓存数据
         */
        fun isLocalFileExist(imgUrl: String?): String {
            if (imgUrl == null) {
                return ""
            }
            // Tries the operation file location first, then the image cache; if neither file
            // exists, the url itself is returned for the loader to fetch.
            var filePath = FileUtils2.getOperationFilePath(imgUrl)
            if (!(FileUtils2.isFileExists(filePath))) {
                filePath = FileUtils2.getImageCachePath(imgUrl)
                if (!(FileUtils2.isFileExists(filePath))) {
                    return imgUrl
                }
            }

            return filePath
        }
    }


    override fun getBitmap(url: String?, listener: IVLImageGetListener?): Bitmap? {
        if (url != null) {
            val base64Url = isBase64Url(url)
            if (base64Url.isNotBlank()) {
                val bitmap = BitmapUtils.bitmapFromBase64(base64Url, 0, 0)
                if (bitmap == null) {
                    listener?.onFail()
                } else {
                    // getBitmap returns null on every path, so a decoded bitmap is delivered only
                    // through onSucc.
                    listener?.onSucc(bitmap) ?: return null
                }
            } else {
                val asset = isAppAssetUrl(url)
                val localFileExist =
                    isLocalFileExist(asset)
                val config = ITmeAdImageLoadProxy.Config(localFileExist)
                    .needReplay(false)
                    .asBitmap()
                    .callback(ImageLoadCallback(url, listener))
                // With no image loader set, nothing is loaded and the listener is never called.
                TmeAdsCore.getImageLoader()?.load(AndroidUtils.getCurrentApplication(), config)
            }
        }
        return null
    }
}
