/*
 * Replaces the font of every text layer with a given name in a PAG composition, using a resource
 * that is either a font file path or an asset. For each matching PAGTextLayer it reads the layer's
 * current family and style, registers the resource under those names and sets the result back on
 * the layer. Non-text layers, bad paths, empty asset names and failed registrations are skipped
 * for that layer only, mostly with a log line, and the loop goes on.
 */
package pag.editor

import android.text.TextUtils
import com.tencent.component.utils.LogUtil
import app.pag.PagResource
import java.io.File
import org.libpag.PAGComposition
import org.libpag.PAGFont
import org.libpag.PAGTextLayer

object FontRegistrar {
    private const val TAG = "PAGFontRegister"

    fun registerFont(composition: PAGComposition, layerName: String, fontInfo: PagResource) {
        val layers = composition.getLayersByName(layerName)
        for (layer in layers) {
            if (layer !is PAGTextLayer) {
                continue
            }
            val pagLayer: PAGTextLayer = layer
            val sourceFont = pagLayer.font()
            // A null family or style becomes an empty string, so RegisterFont always gets non-null
            // names.
            val fontFamily: String = sourceFont.fontFamily ?: ""
            val fontStyle: String = sourceFont.fontStyle ?: ""
            // PagResource kinds other than FontFile and Asset fall through with no effect.
            if (fontInfo is PagResource.FontFile) {
                val fontPath: String = fontInfo.path
                if (TextUtils.isEmpty(fontPath) || !File(fontPath).exists()) {
                    LogUtil.g(TAG, "register failed. fontPath:$fontPath is invalid.")
                    continue
                }
                val pagFont: PAGFont? = PAGFont.RegisterFont(fontPath, 0, fontFamily, fontStyle)
                if (pagFont == null) {
                    LogUtil.g(TAG, "register fontPath:$fontPath failed. pagFont is null.")
                    continue
                }
                pagLayer.setFont(pagFont)
                LogUtil.g(TAG, "register font success of font path:$fontPath")
            } else if (fontInfo is PagResource.Asset) {
                val fileName: String = fontInfo.assetName
                if (TextUtils.isEmpty(fileName)) {
                    LogUtil.g(TAG, "register failed. fileName:$fileName is invalid.")
                    continue
                }
                val pagFont: PAGFont? = PAGFont.RegisterFont(
                    fontInfo.assetManager,
                    fileName, 0, fontFamily, fontStyle
                )
                if (pagFont == null) {
                    LogUtil.g(TAG, "register fontName:$fileName failed, pagFont is null.")
                } else {
                    pagLayer.setFont(pagFont)
                    LogUtil.g(TAG, "register font success of font name: $fileName")
                }
            }
        }
    }
}
