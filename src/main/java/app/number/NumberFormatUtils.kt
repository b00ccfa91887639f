/*
 * Turns counts into short display text. formatCount returns the caller's fallback text outside the
 * max or min bounds, the plain number below the cut point, and otherwise the count in
 * ten-thousands with one truncated decimal plus a unit string read from app resources. formatUnit
 * does that truncating division for any power-of-ten unit. The power-of-ten constants are computed
 * as Double powers and converted to Int. A ThreadLocal gives each thread its own DecimalFormat,
 * which the JDK does not synchronize.
 */
package app.number

import java.text.DecimalFormat
import java.text.NumberFormat
import kotlin.math.pow

import strutil.StringUtils
import app.core.AppContextHolder2 as AppContextHolder
import app.res2.NumberResIds

object NumberFormatUtils {

    @JvmField
    val HUNDRED = 10.0.pow(2.toDouble()).toInt()

    @JvmField
    val THOUSAND = 10.0.pow(3.toDouble()).toInt()

    @JvmField
    val TEN_THOUSAND = 10.0.pow(4.toDouble()).toInt()

    @JvmField
    val HUNDRED_THOUSAND = 10.0.pow(5.toDouble()).toInt()

    @JvmField
    val MILLION = 10.0.pow(6.toDouble()).toInt()

    @JvmField
    val TEN_MILLION = 10.0.pow(7.toDouble()).toInt()

    @JvmField
    val HUNDRED_MILLION = 10.0.pow(8.toDouble()).toInt()

    @JvmField
    val BILLION = 10.0.pow(9.toDouble()).toInt()


    /**
     * 格式化计数
     *
     * @param num         原始数字
     * @param isEngUnit   英文数字单位
     * @param cutPointNum 截断节点
     * @param maxNum      最大值
     * @param maxDec      超过最大值后显示文字
     * @param minNum      最小值
     * @param minDec      小于最小值后显示文字
     * @return 格式化后的数字文本
     */
    @JvmOverloads
    fun formatCount(num: Long, isEngUnit: Boolean = false, cutPointNum: Int = TEN_THOUSAND,
                    maxNum: Long= Long.MAX_VALUE, maxDec: String? = null, minNum: Long = 0L, minDec: String? = null): String {
        var formatNum = num

        // Each bound is checked only when its text is given; the max check runs first, and both
        // run before the cut point.
        if (!StringUtils.isEmpty(maxDec) && num > maxNum) {
            return maxDec!!
        }

        if (!StringUtils.isEmpty(minDec) && num < minNum) {
            return minDec!!
        }

        // With the default cut point, 9999 comes back as "9999", and negative counts also land
        // here.
        if (num < cutPointNum) {
            return formatNum.toString()
        } else {
            val unit: String
            if (isEngUnit) {
                unit = AppContextHolder.getContext().resources.getString(NumberResIds.num_wan_en)
            } else {
                unit = AppContextHolder.getContext().resources.getString(NumberResIds.num_wan)
            }

            // Division is always by ten thousand whatever cutPointNum is, so a cut point of 1000
            // turns 1500 into "0.1" plus the unit.
            return formatUnit(TEN_THOUSAND.toLong(), formatNum) + unit
        }
    }


    /**
     * 格式化数字
     * @param unit 单位
     * @param num 原值
     * @return 保留一位小数的数字文本
     */
    fun formatUnit(unit: Long, num: Long): String {
        val mNum = num
        val mt = mNum % unit
        // The first digit after the point is truncated, not rounded: 12345 with unit 10000 gives
        // mt 2345, dec 2 and result 1, so "1.2". Unit must be at least 10, or unit / 10 is zero.
        val dec = mt / (unit / 10)
        val result = mNum / unit
        // A zero tenth drops the decimal part, so 20500 yields "2", not "2.0".
        return if (dec == 0.toLong()) {
            result.toString()
        } else {
            result.toString() + "." + dec
        }
    }

    @JvmField
    val decimalFormat = object : ThreadLocal<DecimalFormat>() {
        // Runs on each thread's first get(), using the default locale at that moment.
        override fun initialValue(): DecimalFormat {
            return NumberFormat.getInstance() as DecimalFormat
        }
    }
}
