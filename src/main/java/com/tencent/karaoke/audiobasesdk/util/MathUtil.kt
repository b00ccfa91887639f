/*
 * Float statistics over a FloatArray: sum feeds mean, mean feeds both variances, each variance
 * feeds its standard deviation, and normalizedArray combines mean and sample deviation. An empty
 * array divides by zero and gives NaN.
 */
package com.tencent.karaoke.audiobasesdk.util

import kotlin.math.exp
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 求和
 */
fun sum(data: FloatArray): Float {
    var result = 0f
    for (value in data) {
        result += value
    }
    return result
}

/**
 * 平均值
 */
fun mean(data: FloatArray): Float {
    return sum(data) / data.size
}

/**
 * 总体方差
 */
fun popVariance(data: FloatArray): Float {
    var result = 0f
    for (value in data)
        result += (value - mean(data)).pow(2)
    return result / data.size
}

/**
 * 样本方差
 */
fun sampleVariance(data: FloatArray): Float {
    var result = 0f
    for (value in data)
        result += (value - mean(data)).pow(2)
    // Divides by n-1 only for two or more values, so one value gives 0/1 = 0. For [1,3], the
    // squared deviations sum to 2, giving 2.
    return result / (if (data.size > 1) data.size - 1 else data.size)
}

/**
 * 总体标准差
 */
fun popSTDdev(data: FloatArray): Float {
    return sqrt(popVariance(data))
}

/**
 * 样本标准差
 */
fun sampleSTDdev(data: FloatArray): Float {
    return sqrt(sampleVariance(data))
}

/**
 * 标准化：减去均值后除以标准差（加一个极小值避免除零），原地修改并返回
 */
fun normalizedArray(data: FloatArray): FloatArray {
    val avg = mean(data)
    val stdDeviation = sampleSTDdev(data)

    val expInt = 10
    for (i in data.indices) {
        // The added term is 10/e^10, about 4.5e-4, so a constant array divides by that instead of
        // zero.
        data[i] = (data[i] - avg) / ((expInt.toFloat() / exp(expInt.toFloat())) + stdDeviation)
    }
    return data
}
