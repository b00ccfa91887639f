/*
 * Value type for one speed choice, with equality and hashing over speed, label and selection.
 */
package app.movie.speed

/**
 * 剧集播放器中的单个倍速档位选项。
 *
 * @property mSpeed 倍速数值
 * @property mSpeedText 倍速文案
 * @property mIsSelected 当前档位是否为真实已应用的倍速
 */
class MovieSpeedOption(
    val mSpeed: Float,
    val mSpeedText: String,
    var mIsSelected: Boolean = false,
) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MovieSpeedOption) return false
        // compareTo rather than == treats NaN as equal to NaN and 0.0f as different from -0.0f,
        // which agrees with Float.hashCode.
        if (mSpeed.compareTo(other.mSpeed) != 0) return false
        if (mSpeedText != other.mSpeedText) return false
        // Options that share speed and text but differ in selection are unequal, and because
        // mIsSelected is a var, the hash code changes when it is toggled.
        if (mIsSelected != other.mIsSelected) return false
        return true
    }

    override fun hashCode(): Int {
        var result = mSpeed.hashCode()
        result = 31 * result + mSpeedText.hashCode()
        result = 31 * result + mIsSelected.hashCode()
        return result
    }

    override fun toString(): String {
        return "MovieSpeedOption(mSpeed=$mSpeed, mSpeedText=$mSpeedText, mIsSelected=$mIsSelected)"
    }


}
