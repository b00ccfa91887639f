package app.render2

import android.graphics.drawable.Drawable
import com.tencent.kuikly.core.render.android.context.KuiklyRenderCoreExecuteMode
import java.io.File
import bridge.ImageLoadOption
import registry.KuiklyRegistry

class RenderAssetResolver(
    private val executeMode: KuiklyRenderCoreExecuteMode,
    private val assetsPath: String?
) {
    // In JS/DEX mode, assets:// sources are mapped to files under assetsPath.
    fun resolveAssetPath(options: ImageLoadOption) {
        if (!options.isAssets) {
            return
        }
        if (executeMode != KuiklyRenderCoreExecuteMode.JS &&
            executeMode != KuiklyRenderCoreExecuteMode.DEX
        ) {
            return
        }
        val path = assetsPath ?: return
        val removedAssets = options.src.replaceFirst("assets://", "")
        val realPath = File(path, removedAssets).absolutePath
        options.src = "file://$realPath"
    }

    fun loadImage(options: ImageLoadOption, callback: (Drawable) -> Unit) {
        resolveAssetPath(options)
        // With no adapter registered, or a null drawable, callback is never called.
        KuiklyRegistry.imageAdapter()?.fetchDrawable(options) { it?.let(callback) }
    }
}
