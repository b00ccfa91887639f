/*
 * Prepares picked sample pictures for sending and holds the shared constants of the picture
 * chooser. checkAndRecodePicture checks the local file and reads its bounds. It then either
 * returns small images untouched, or downsamples the picture, rotates it by its EXIF angle and
 * passes it to compressToJpeg. compressToJpeg writes a JPEG into the temp directory, retrying at a
 * lower quality when needed, and only then points the info's local path at it. The remaining
 * functions expose constants, cache a picture's iNo in MMKV and fetch the fragment-scoped data
 * source.
 */
package media.preview

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.text.TextUtils
import androidx.annotation.WorkerThread
import androidx.lifecycle.ViewModelProviders
import app.mmkv.MmkvManager
import com.tencent.component.utils.LogUtil
import app.archive.FileUtils2
import com.lordaren.modular.common.base.util.ImageUtils
import com.lordaren.modular.component.framework.ui.BaseFragment
import com.lordaren.modular.component.upload.album.data.RecordPhotoChooseDataSourceModule
import com.lordaren.modular.component.upload.album.data.SamplePictureInfo
import com.lordaren.modular.common.base.util.ToastUtil
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.min

const val MODE_SINGLE: Int = 1

const val MODE_MULTI: Int = 2

const val SELECT_STATE_DEFAULT: Int = 1

const val PICK_STATE_DEFAULT: Int = 1

const val PICK_STATE_SELECTED: Int = 2

const val REQUEST_CODE_PICK: Int = 298

const val REQUEST_CODE_PREVIEW: Int = 299

const val REQUEST_CODE_EDIT: Int = 300

const val RESULT_KEY: String = "result_key"



/**
 * 缓存所选图片的 iNo
 */
fun saveSelectedPicture(pic: SamplePictureInfo) {
    // Only pictures with mFrom equal to 2, an iNo other than -1 and a non-empty id are cached. The
    // id is the key, and the iNo is stored as the bytes of its decimal text.
    if (pic.mFrom != 2) return
    if (pic.iNo == -1) return
    val id = pic.mPicId
    if (id.isNullOrEmpty()) return
    val mmkv = MmkvManager.getInstance().getMMKVInstance("record_preview_selected_pic_ino") ?: return
    if (!mmkv.isAvailable()) return
    mmkv.write(id, pic.iNo.toString().toByteArray())
}

// 检测文件的属性，如果不适合发送，进行转码处理，(大小，媒体类型，)
const val LOG_TAG: String = "SamplePictureInfoCommon"
// 最大10M
const val MAX_FILE_SIZE = 10 * 1024 * 1024
const val MAX_SMALL_FILE_SIZE = 300 * 1024

/**
 * Changes info in place. Width and height are set once the file is found non-empty, and mLocalPath
 * changes only when a JPEG is written. Returns null when the path is empty, the file is missing or
 * empty, or the image cannot be decoded.
 */
@WorkerThread
fun checkAndRecodePicture(info: SamplePictureInfo?): SamplePictureInfo? {
    if (info == null) {
        return null
    }
    if (info.isSmallUrlSource) { // 小分辨率的不用处理
        return info
    }
    val path = info.mLocalPath
    if (path.isNullOrEmpty()) {
        LogUtil.g(LOG_TAG, "checkSamplePictureAndRecode path is empty")
        return null
    }

    if (!File(path).exists() || File(path).length() == 0L) {
        LogUtil.g(LOG_TAG, "checkSamplePictureAndRecode File not exist")
        return null
    }

    // 读取图片两次，第一次读取，获取图片的宽、高、类型
    val option: BitmapFactory.Options = BitmapFactory.Options()
    option.inJustDecodeBounds = true // BitmapFactory.decodeFile时，返回的bitmap为空，但是所有的输出参数如Bitmap.Width，Bitmap.Height仍然会计算。
    BitmapFactory.decodeFile(path, option) // bitmap为null
    // Because inJustDecodeBounds is set, these are the full-size dimensions, and they remain in
    // the info if the early return below is taken.
    info.iWidth = option.outWidth
    info.iHeight = option.outHeight
    val filePath = path
    LogUtil.g(LOG_TAG, "checkSamplePictureAndRecode original outWidth: " + option.outWidth + ", outHeight: " + option.outHeight + ", outMimeTy: " + option.outMimeType + ", size: " + File(filePath).length())

    // Image files under MAX_SMALL_FILE_SIZE whose mFrom is not 1 keep their original path and
    // full-size dimensions.
    if (info.mFrom != 1 && ImageFileChecker.isImageFile(path) && File(path).length() < MAX_SMALL_FILE_SIZE) {
        return info
    }

    // This is the text after the last dot, lowercased so that PNG matches the png check in
    // compressToJpeg. A path without a dot yields the whole path, which then never matches png.
    val type = path.substring(path.lastIndexOf(".") + 1)
    // 转换图片格式
    val typeLowerCase = type.lowercase()
    // 读取JPEG/PNG文件 EXIF
    val degree = ImageUtils.getExifRotation(path)
    val sampleSize = 720F
    // 压缩格式、输出格式、最大尺寸进行设置
    var widthRatio = 1
    // Example: 3000x2000 gives widthRatio 4 and heightRatio 2. Taking the smaller value, 2, keeps
    // the shorter side at 1000, at or above about 720 pixels.
    if (option.outWidth > sampleSize) {
        widthRatio = (option.outWidth / sampleSize).toInt()
    }
    var heightRatio = 1
    if (option.outHeight > sampleSize) {
        heightRatio = (option.outHeight / sampleSize).toInt()
    }
    option.inSampleSize = min(widthRatio, heightRatio)
    LogUtil.g(LOG_TAG, "checkAndRecodePictureType start compress one Photo, inSampleSize: " + option.inSampleSize)
    option.inJustDecodeBounds = false // 第二次正式读取，从文件读取图片。
    val bitmap = BitmapFactory.decodeFile(path, option)
    LogUtil.g(LOG_TAG, "checkAndRecodePictureType after size compress , outWidth: " + bitmap?.width + ", outHeight: " + bitmap?.height)
    // A null result means the file could not be decoded, so the user is told and nothing is
    // returned.
    if (bitmap == null || bitmap.isRecycled) {
        LogUtil.g(LOG_TAG, "checkSamplePictureAndRecode bitmap is null")
        ToastUtil.showToast("图片格式错误，请选择其他图片")
        return null
    }

    val transBitmap: Bitmap = if (degree != 0) {
        LogUtil.g(LOG_TAG, "degree:$degree")
        ImageUtils.rotateBitmap(bitmap, degree)!!
    } else {
        bitmap
    }

    // Dimensions are read after rotation, so a 90 degree turn swaps them.
    info.iWidth = transBitmap.width
    info.iHeight = transBitmap.height

    // 需要转码，进行转码操作
    compressToJpeg(getFileNameWithoutExtension(path) + "_" + Integer.toHexString(path.hashCode()), typeLowerCase, transBitmap, info)

    return info
}

/**
 * Writes tmp as a JPEG and sets it as the info's mLocalPath only if the resulting file exists and
 * is non-empty. Otherwise the info keeps its previous path.
 */
@WorkerThread
fun compressToJpeg(fileName: String?, type: String, tmp: Bitmap?, samplePictureInfo: SamplePictureInfo) {
    if (tmp == null || tmp.isRecycled) {
        return
    }

    var bitmap: Bitmap = tmp
    // png 透明背景转为白色背景
    if (type == "png") {
        // The copy is filled white and the original is drawn over it, so transparent pixels turn
        // white before JPEG drops alpha.
        bitmap = tmp.copy(Bitmap.Config.RGB_565, true)!! // 不透明类型
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(tmp, 0F, 0F, null)
    }

    // The same source path always gives the same name, the base name plus an underscore and the
    // hex hash of the path, so an earlier output is deleted first. If no base name can be derived,
    // the name starts with the underscore.
    val tmpUrl = FileUtils2.getTempDirPath() + File.separator + fileName + ".jpg"
    val file = File(tmpUrl)
    if (file.exists()) {
        file.delete()
    }

    // 压缩JPEG 通过size
    var fos: BufferedOutputStream? = null
    try {
        // 写入缓冲区
        fos = BufferedOutputStream(FileOutputStream(file))
        // 开始压缩，输出
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 85, fos)
        fos.flush()
        // The quality 85 output is kept when it exists, is non-empty and is under MAX_FILE_SIZE.
        // Otherwise the stream is closed and the file is rewritten at quality 50, with no further
        // size check.
        if (isFileValid(tmpUrl) && File(tmpUrl).length() < MAX_FILE_SIZE) {

        } else { // 文件不存在或太大，重新压缩
            LogUtil.g(LOG_TAG, "compressPhoto again")
            val tmpFile = File(tmpUrl)
            if (tmpFile.exists()) {
                tmpFile.delete()
            }
            fos.flush()
            fos.close()
            fos = BufferedOutputStream(FileOutputStream(File(tmpUrl)))
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 50, fos)
        }
        LogUtil.g(LOG_TAG, "compressPhoto tmpUrl:" + tmpUrl + "， result file length: " + File(tmpUrl).length())
        fos.flush() // 压缩结束
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
        // A write error removes the partial file, so the validity check below fails.
        File(tmpUrl).delete()
    } finally {
        try {
            fos?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    if (TextUtils.isEmpty(tmpUrl) || !isFileValid(tmpUrl)) { // 转码失败
    } else {
        samplePictureInfo.mLocalPath = tmpUrl
        LogUtil.g(LOG_TAG, "compress one pic really success")
    }
}

/**
 * Returns an empty string if the file does not exist or its name has no dot. For example,
 * /a.b/photo gives an empty string, and /dir/x.y.jpg gives x.y.
 */
fun getFileNameWithoutExtension(path: String): String {
    if (!File(path).exists() || !path.contains(".")) {
        return ""
    }

    val fileName = File(path).getName()
    return if (!fileName.contains(".")) {
        ""
    } else {
        fileName.substring(0, fileName.lastIndexOf("."))
    }
}

/**
 * Side effect: an existing zero-length file is deleted, so it is reported as invalid.
 */
fun isFileValid(path: String?): Boolean {
    if (path.isNullOrEmpty()) {
        return false
    }
    try {
        if (File(path).exists() && File(path).length() <= 0) {
            File(path).delete()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return File(path).exists()
}


fun getResultFromKey(): String {
    return RESULT_FROM_KEY
}

fun getResultKey(): String {
    return RESULT_KEY
}

fun getResultFlag(): Int {
    return RESULT_FLAG
}

fun getModeSingle(): Int {
    return MODE_SINGLE
}

fun getModeMulti(): Int {
    return MODE_MULTI
}

fun getSelectStateDefault(): Int {
    return SELECT_STATE_DEFAULT
}

fun getRequestCodePick(): Int {
    return REQUEST_CODE_PICK
}

fun getRequestCodePreview(): Int {
    return REQUEST_CODE_PREVIEW
}

fun getRequestCodeEdit(): Int {
    return REQUEST_CODE_EDIT
}


const val RESULT_FROM_KEY: String = "result_from"

const val RESULT_FLAG: Int = 1

/**
 * The module is scoped to this fragment, so repeated calls on the same fragment share one
 * instance.
 */
fun BaseFragment.getPhotoChooseDataSource(): RecordPhotoChooseDataSourceModule {
    return ViewModelProviders.of(this)[RecordPhotoChooseDataSourceModule::class.java]
}

fun getPickStateDefaultValue(): Int {
    return PICK_STATE_DEFAULT
}

fun getPickStateSelectedValue(): Int {
    return PICK_STATE_SELECTED
}
