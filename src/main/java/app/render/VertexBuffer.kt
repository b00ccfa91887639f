package app.render

import android.opengl.GLES20

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * 8 个 float 的顶点数组及其 Direct FloatBuffer 包装，用于给 GL 顶点属性传值。
 */
class VertexBuffer {

    val vertices = FloatArray(8)
    /**
     * This is a direct, native-order buffer holding 8 floats (32 bytes), because GL reads it as
     * client memory.
     */
    private val buffer: FloatBuffer = ByteBuffer
        .allocateDirect(vertices.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .put(vertices)

    /**
     * 把顶点数据从缓冲区开头写入 Direct Buffer。
     *
     * @param vs 顶点数据，格式：[x0,y0, x1,y1, x2,y2, x3,y3]
     */
    fun writeVertices(vs: FloatArray) {
        // put advances the position, so a second write without this rewind would overflow. More
        // than 8 floats always throws.
        buffer.position(0)
        buffer.put(vs)
    }

    /**
     * 把缓冲区作为 2 分量 float 顶点属性绑定到 [attributeLocation] 并启用该属性。
     */
    fun bindAttribute(attributeLocation: Int) {
        // GL reads from the buffer's current position.
        buffer.position(0)
        GLES20.glVertexAttribPointer(
            attributeLocation,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            buffer,
        )
        GLES20.glEnableVertexAttribArray(attributeLocation)
    }
}
