/*
 * Uploads a Bitmap into a new GL_TEXTURE_2D with mipmapped trilinear minification and returns its
 * id. It returns 0 when no texture name could be generated or when the bitmap is null or recycled.
 */
package app.render

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils

/**
 * OpenGL 纹理创建工具类。
 *
 * 把 Android Bitmap 上传为 GL_TEXTURE_2D 并生成 mipmap。
 *
 * 注意：调用线程必须具备当前 EGL 上下文。
 */
object TextureLoader {

    /**
     * 从 Bitmap 创建一张纹理并返回其 id。
     *
     * @param bitmap 待上传的 Bitmap，为 null 或已回收时返回 0。
     * @return 纹理 id，失败时返回 0。
     */
    fun loadTexture(bitmap: Bitmap?): Int {
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        // The name is generated before the bitmap checks, so the null and recycled branches below
        // must delete it again.
        if (textures[0] == 0) {
            return 0
        }
        if (bitmap == null) {
            GLES20.glDeleteTextures(1, textures, 0)
            return 0
        }
        if (bitmap.isRecycled) {
            AppLogger.error("TextureUtil", "bitmap isRecycled")
            GLES20.glDeleteTextures(1, textures, 0)
            return 0
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_LINEAR_MIPMAP_LINEAR,
        )
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_LINEAR,
        )
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D)
        // Unbinding leaves no 2D texture bound for later GL code. The caller owns the returned id
        // and is responsible for deleting it.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        return textures[0]
    }
}
