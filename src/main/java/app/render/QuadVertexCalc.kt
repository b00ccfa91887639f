package app.render

import app.anim.Region

/**
 * 四边形顶点计算工具类。
 *
 * 把 Region 提供的像素坐标归一化为 NDC
 * （Normalized Device Coordinates，取值 [-1, 1]）。
 *
 * 坐标系说明：Region 为左上角原点、Y 轴向下的像素坐标；转换为 NDC 后 Y 轴向上为正。
 *
 * 顶点顺序：
 *  0 left_top   左上
 *  1 left_bot   左下
 *  2 right_top  右上
 *  3 right_bot  右下
 */
object QuadVertexCalc {

    /**
     * 将 Region 像素坐标转换为 NDC 顶点数组。
     *
     * @param vw 视频宽度（像素）
     * @param vh 视频高度（像素）
     * @param rect 像素区域
     * @param arr 长度为 8 的 FloatArray，由调用者提供，计算后写入并复用同一引用
     * @return 复用同一份 FloatArray，元素为 8 个 float 的 NDC 坐标
     */
    fun computeQuadVertices(vw: Int, vh: Int, rect: Region, arr: FloatArray): FloatArray {
        // 左上
        arr[0] = toNdcX(rect.x.toFloat() / vw.toFloat())
        // For example, vw 200, vh 100 and rect x 50, y 25, w 100, h 50 give X from −0.5 to 0.5 and
        // Y from 0.5 to −0.5.
        arr[1] = toNdcY(rect.y.toFloat() / vh.toFloat())
        // 左下
        arr[2] = toNdcX(rect.x.toFloat() / vw.toFloat())
        arr[3] = toNdcY((rect.y.toFloat() + rect.h) / vh.toFloat())
        // 右上
        arr[4] = toNdcX((rect.x.toFloat() + rect.w) / vw.toFloat())
        arr[5] = toNdcY(rect.y.toFloat() / vh.toFloat())
        // 右下
        arr[6] = toNdcX((rect.x.toFloat() + rect.w) / vw.toFloat())
        arr[7] = toNdcY((rect.y.toFloat() + rect.h) / vh.toFloat())
        return arr
    }

    /**
     * 将归一化像素 X 坐标（0~1，左起）转为 NDC X（-1~1）。
     */
    fun toNdcX(normX: Float): Float {
        // 0 maps to −1, 0.5 to 0, and 1 to 1.
        return normX * 2f - 1f
    }

    /**
     * 将归一化像素 Y 坐标（0~1，上起）转为 NDC Y（1~-1）。
     * NDC Y 轴向上为正，而像素坐标 Y 轴向下为正，故取反。
     */
    fun toNdcY(normY: Float): Float {
        // This equals 1 − 2·normY: 0 maps to 1, 0.5 to 0, and 1 to −1.
        return -((normY * 2f) - 2f) - 1f
    }
}
