/*
 * Writes PagMetaInfo values into a PAG composition, matching each map key to the layers of that
 * name. applyToFile runs applyMetaInfo, which sends text entries to applyText and image entries to
 * applyImage, and then applyLayouts. Text layers get visibility, a font from registerFont and
 * their text; image layers get visibility and a replacement image or null. Fonts come from the
 * entry's own path first, then from the FontPathProvider, which defaults to EmptyFontProvider.
 * applyVisibility is a separate path that only toggles layer visibility.
 */
package pag.editor

import android.text.TextUtils
import com.tencent.component.utils.LogUtil
import java.io.File
import org.libpag.PAGComposition
import org.libpag.PAGFile
import org.libpag.PAGFont
import org.libpag.PAGImage
import org.libpag.PAGImageLayer
import org.libpag.PAGLayer
import org.libpag.PAGTextLayer

class PagMetaApplier @JvmOverloads constructor(provider: FontPathProvider? = null) {

    /**
     * With no provider given, the fallback lookup in registerFont always fails, because
     * EmptyFontProvider returns an empty path.
     */
    private var fontProvider: FontPathProvider = provider ?: EmptyFontProvider()

    fun applyToFile(pagFile: PAGFile, pagMeta: Map<String, PagMetaInfo>) {
        applyMetaInfo(pagFile, pagMeta)
        applyLayouts(pagFile, pagMeta)
    }

    /**
     * 直接应用详细的metaInfo，包括可见性、新的替换内容
     */
    fun applyMetaInfo(composition: PAGComposition, pagMeta: Map<String, PagMetaInfo>) {
        if (pagMeta.isEmpty()) {
            return
        }
        for ((key, value) in pagMeta) {
            if (value is PagMetaInfo.TextMetaInfo) {
                applyText(composition.getLayersByName(key), value)
            } else if (value is PagMetaInfo.ImgMetaInfo) {
                applyImage(composition.getLayersByName(key), value)
            }
        }
    }

    fun applyImage(layers: Array<out PAGLayer>?, info: PagMetaInfo.ImgMetaInfo) {
        layers ?: return
        if (layers.isEmpty()) {
            return
        }
        for (cmpLayer in layers) {
            if (cmpLayer is PAGImageLayer) {
                cmpLayer.setVisible(info.isVisible())
                val imgPath = info.imgFilePath
                // Visibility is set before the path check, so it applies even when the image
                // fails; invalid paths and undecodable files pass null to replaceImage rather than
                // skipping the layer.
                if (TextUtils.isEmpty(imgPath) || !File(imgPath).exists()) {
                    LogUtil.g(TAG, "imagePath:$imgPath, is invalid.")
                    cmpLayer.replaceImage(null)
                } else {
                    val image: PAGImage? = PAGImage.FromPath(imgPath)
                    if (image == null) {
                        LogUtil.g(TAG, "PAGImage is null from:$imgPath")
                        cmpLayer.replaceImage(null)
                    } else {
                        cmpLayer.replaceImage(image)
                    }
                }
            }
        }
    }

    fun applyText(layers: Array<out PAGLayer>?, info: PagMetaInfo.TextMetaInfo) {
        layers ?: return
        if (layers.isEmpty()) {
            return
        }
        for (pagLayer in layers) {
            if (pagLayer is PAGTextLayer) {
                pagLayer.setVisible(info.isVisible())
                // A null font leaves the layer's existing font in place; the text is set either
                // way.
                val font = registerFont(pagLayer, info)
                if (font != null) {
                    pagLayer.setFont(font)
                }
                pagLayer.setText(info.textContent)
            }
        }
    }

    fun registerFont(layer: PAGTextLayer, info: PagMetaInfo.TextMetaInfo): PAGFont? {
        val sourceFont = layer.font()
        val fontFamily = sourceFont.fontFamily
        val fontStyle = sourceFont.fontStyle
        val metaInfoFontPath = info.ttfFontPath

        // Example: ttfFontPath is set but the file is missing, so the provider's path for the
        // layer's family and style is tried; if that is empty or missing too, the failure is
        // logged and null is returned.
        return if (metaInfoFontPath != null && File(metaInfoFontPath).exists()) {
            PAGFont.RegisterFont(metaInfoFontPath, 0, fontFamily, fontStyle)
        }
        // 有可能metaInfoFontPath不存在，尝试更新为资源内置的字体
        else {
            val resPath: String = fontProvider.resolveFontPath(fontFamily, fontStyle)
            if (TextUtils.isEmpty(resPath) || !File(resPath).exists()) {
                LogUtil.l(TAG, "registerFont failed. fontPath:$resPath is not exists.")
                null
            } else {
                PAGFont.RegisterFont(resPath, 0, fontFamily, fontStyle)
            }
        }
    }

    fun applyLayouts(composition: PAGComposition, pagMeta: Map<String, PagMetaInfo>) {
        for ((_, value) in pagMeta) {
            // layout info is only read here, nothing is applied to the layers
            value.getLayout()
        }
    }

    /**
     * 只应用可见性
     */
    fun applyVisibility(pagFile: PAGFile, pagMeta: Map<String, Boolean>) {
        for ((key, value) in pagMeta) {
            val layers = pagFile.getLayersByName(key)
            // Keys with no matching layers are skipped; every layer sharing a name gets the same
            // flag.
            if (layers.isNullOrEmpty()) {
                continue
            }
            for (layer in layers) {
                layer.setVisible(value)
            }
        }
    }

    companion object {
        private const val TAG = "PAGEditor"

    }
}
