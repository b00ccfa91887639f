/*
 * Loads Typefaces by name behind a weak-reference cache, and scales or decodes bitmaps while
 * swallowing their errors. loadTypeface tries the name as a file path, then as "fonts/<name>.ttf"
 * or ".otf" in the app assets, then as a system family. It needs an application Context only for
 * the assets step. scaleBitmapSafe resizes to exact dimensions, and bitmapFromBase64 decodes a
 * Base64 string and passes the result through it.
 */
package com.norratra.ad.imageformat

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Typeface
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.common.log.Logger
import com.norratra.ad.init.TmeAdsCore
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * 位图缩放及字体加载的工具类
 */
object BitmapUtils {

    const val TAG = "Utils"

    /**
     * 加载字体的缓存用
     */
    @JvmField
    val typefaceCache = HashMap<String, WeakReference<Typeface>>()

    /**
     * 加载Typeface：先按文件路径，再按Assets中的字体文件，否则加载系统Typeface。
     */
    @JvmStatic
    fun loadTypeface(familyName: String?): Typeface? {
        if (familyName == null || familyName.isEmpty()) {
            Logger.error(TAG, "familyName is null !!!")
            return null
        }
        Logger.debug(TAG, "familyName:$familyName")
        // 先拿缓存
        if (typefaceCache.containsKey(familyName) && typefaceCache[familyName]?.get() != null) {
            return typefaceCache[familyName]?.get()
        }

        /**
         * 1.可能是文件路径
         */
        val file = File(familyName)
        // A name that exists as a file is loaded from that file and takes precedence over any
        // asset or system family of the same name.
        val typeface = if (file.exists()) {
            Typeface.createFromFile(file)
        } else {
            /**
             * 2.Assets目录中的字体文件
             */
            val appContext: Context = TmeAdsCore.appContext ?: run {
                // The Context comes from TmeAdsCore.appContext, else SdkEnv.application, else
                // ActivityThread.currentApplication by reflection. Any failure in this chain,
                // including a null or non-Application result, becomes an IllegalStateException
                // that escapes loadTypeface.
                try {
                    if (SdkEnv.application != null) {
                        SdkEnv.application!!
                    } else {
                        // Reflective fallback. The Application it finds is stored in
                        // SdkEnv.application, so later calls skip the reflection.
                        val activityThreadClass = Class.forName("android.app.ActivityThread")
                        val method = activityThreadClass.getDeclaredMethod("currentApplication")
                        method.isAccessible = true
                        val application = method.invoke(null)
                        Log.i(
                            "UniSDK_SdkEnv",
                            "getContext from invoke $application"
                        )
                        SdkEnv.application = application as Application
                        application
                    }
                } catch (e: Throwable) {
                    throw IllegalStateException("sdk not init. context is null")
                }
            }
            val assets = appContext.assets
            var assetsFilePath: String? = null
            // 优先加载ttf
            try {
                val filePathName = "fonts/$familyName.ttf"
                // Opening and closing the asset only tests that it exists. A missing .ttf raises
                // IOException and the .otf is tried next, so "Roboto" checks "fonts/Roboto.ttf"
                // and then "fonts/Roboto.otf".
                assets.open(filePathName).close()
                assetsFilePath = filePathName
            } catch (e: IOException) {
                // 加载otf
                try {
                    Logger.debug(TAG, "get otf format")
                    val filePathName = "fonts/$familyName.otf"
                    assets.open(filePathName).close()
                    assetsFilePath = filePathName
                } catch (e: IOException) {
                    Logger.error(TAG, "typeface fail:${e.message}")
                }
            }
            if (assetsFilePath == null) {
                /**
                 * 3.其他常用的字体 serif sans-serif
                 */
                Typeface.create(familyName, Typeface.NORMAL)
            } else {
                Typeface.createFromAsset(assets, assetsFilePath)
            }
        }
        Logger.debug(TAG, "typeface:${typeface.style}")
        // The result is cached weakly under the requested name, whichever of the three sources
        // produced it.
        typefaceCache[familyName] = WeakReference(typeface)
        return typeface
    }

    @JvmStatic
    fun isClassAvailable(className: String?): Boolean {
        // Class.forName also initializes the class when found. A null name or any error, including
        // a missing class, gives false.
        return try {
            Class.forName(className)
            true
        } catch (e: Throwable) {
            false
        }
    }

    @JvmStatic
    fun scaleBitmapSafe(
        inputBitmap: Bitmap?,
        dstWidth: Int,
        dstHeight: Int
    ): Bitmap? {
        // The input comes back unchanged when it is null, already the target size, or when either
        // target side is zero or negative. If createBitmap throws, the original is returned too,
        // since the assignment never happens.
        var bitmap = inputBitmap
        try {
            // 如果图片压缩后的图片宽高 和原图宽高不一致才需要压缩
            if (null != bitmap && (bitmap.width != dstWidth || bitmap.height != dstHeight)) {
                // 当创建有高和宽的位图时才需要重新创建位图
                if (dstWidth > 0 && dstHeight > 0) {
                    val w = bitmap.width
                    val h = bitmap.height
                    // 计算缩放比例
                    val scaleWidth = dstWidth.toFloat() / w
                    val scaleHeight = dstHeight.toFloat() / h
                    /* create a matrix for the manipulation */
                    val matrix = Matrix()
                    matrix.postScale(scaleWidth, scaleHeight)

                    /* recreate the new Bitmap */
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true)
                }
            }
        } catch (e: Throwable) {
            Logger.warn(TAG, "scaleBitmapSafe error.$e")
        }
        return bitmap
    }

    @JvmStatic
    fun bitmapFromBase64(base64String: String?, dstWidth: Int, dstHeight: Int): Bitmap? {
        Logger.info(TAG, "bitmapFromBase64String width:$dstWidth, height:$dstHeight")
        // Null or empty input returns null. Base64.decode throws IllegalArgumentException on
        // malformed input, and the catch turns that into null. BitmapFactory returns null for
        // bytes it cannot decode, and scaleBitmapSafe passes that null back.
        if (!TextUtils.isEmpty(base64String)) {
            try {

                // 将base64的字符转换成字节数组
                val bitmapArray: ByteArray? = Base64.decode(base64String, Base64.DEFAULT)
                if (bitmapArray != null && bitmapArray.isNotEmpty()) {
                    return scaleBitmapSafe(
                        BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size),
                        dstWidth,
                        dstHeight
                    )
                }
            } catch (e: Throwable) {
                Logger.warn(TAG, "bitmapFromBase64String error.$e")
            }
        }
        return null
    }
}
