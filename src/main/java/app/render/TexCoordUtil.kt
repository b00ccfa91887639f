package app.render

import app.anim.Region

/**
 * 多贴图 UV 计算工具类。
 *
 * 把视频画面中某一像素区域换算成 4 个顶点的归一化纹理坐标。
 */
object TexCoordUtil {

    /**
     * 计算纹理采样坐标。
     *
     * 输出顺序按区域在画面像素坐标（左上角为原点）中的位置：
     * [左上.x/y, 左下.x/y, 右上.x/y, 右下.x/y]。
     *
     * @param videoW  视频原始像素宽度
     * @param videoH  视频原始像素高度
     * @param rect    像素区域
     * @param arr     长度为 8 的输出数组
     * @return 复用同一份 FloatArray 承载 8 个数组元素
     */
    fun computeTexCoords(videoW: Int, videoH: Int, rect: Region, arr: FloatArray): FloatArray {
        // 左上
        arr[0] = rect.x.toFloat() / videoW.toFloat()
        // For example, videoW 200, videoH 100 and rect x 50, y 25, w 100, h 50 give u and v from
        // 0.25 to 0.75. A zero size yields Infinity or NaN.
        arr[1] = rect.y.toFloat() / videoH.toFloat()
        // 左下
        arr[2] = rect.x.toFloat() / videoW.toFloat()
        arr[3] = (rect.y.toFloat() + rect.h) / videoH.toFloat()
        // 右上
        arr[4] = (rect.x.toFloat() + rect.w) / videoW.toFloat()
        arr[5] = rect.y.toFloat() / videoH.toFloat()
        // 右下
        arr[6] = (rect.x.toFloat() + rect.w) / videoW.toFloat()
        arr[7] = (rect.y.toFloat() + rect.h) / videoH.toFloat()
        return arr
    }

    /**
     * 把 4 个顶点的 UV 坐标沿四边形轮换一位，使贴图旋转 90°。
     *
     * @param arr 长度为 8 的 FloatArray，按数组索引对调
     * @return 复用同一份 FloatArray 承载 8 个数组元素
     */
    fun rotateTexCoords(arr: FloatArray): FloatArray {
        // Left-top is saved first because it gets overwritten. Afterwards LT holds the old LB, LB
        // the old RB, RB the old RT, and RT the old LT.
        val x0 = arr[0]
        val y0 = arr[1]
        arr[0] = arr[2]
        arr[1] = arr[3]
        arr[2] = arr[6]
        arr[3] = arr[7]
        arr[6] = arr[4]
        arr[7] = arr[5]
        arr[4] = x0
        arr[5] = y0
        return arr
    }
}
