/*
 * Holds pending report records in an in-memory list and hands out batches of at most 20.
 * takeBatch, add and remove synchronize on the instance. Records stay in the list until remove is
 * called with the server results.
 */
package cn.zenrevik.tingshu.sv.business.report

import android.os.SystemClock
import android.content.Context
import com.tencent.component.utils.LogUtil

/**
 * 临时存放待上报的数据
 */
internal class ReportStorage(val mContext: Context) {
    companion object {
        private const val TAG = "ReportStorage"

        /**
         * 每次上报的条数
         */
        private const val SIZE_PER_REQUEST = 20
    }

    /**
     * mId defaults to the elapsed-realtime nanosecond clock, and equality uses only mId. Two
     * records with the same key, time and map therefore remain distinct.
     */
    internal class Model(
        val mId: Long = SystemClock.elapsedRealtimeNanos(),
        val mKey: String,
        val mTime: Long,
        val mMap: Map<String, String>,
    ) {
        // 仅按 mId 判断是否为同一条数据
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (Model::class.java != other?.javaClass) return false

            other as Model

            if (mId != other.mId) return false

            return true
        }

        override fun hashCode(): Int {
            return mId.hashCode()
        }

        override fun toString(): String {
            return "Model(mId=$mId, mKey=$mKey, mTime=$mTime, mMap=$mMap)"
        }
    }

    private val models = mutableListOf<Model>()

    @Synchronized
    fun takeBatch(): List<Model>? {
        if (models.isEmpty()) {
            return null
        }
        // take copies the first 20 into a new list, so later add or remove calls do not change a
        // batch that is being sent. An empty store yields null, not an empty list.
        return models.take(SIZE_PER_REQUEST)
    }

    @Synchronized
    fun add(key: String, time: Long, value: Map<String, String>) {
        models.add(
            Model(
                mKey = key,
                mTime = time,
                mMap = value
            )
        )
    }

    @Synchronized
    fun remove(models: List<Model>) {
        LogUtil.g(TAG, "remove: size=${models.size}")
        // Removes every entry whose mId matches a given model; models already gone are ignored.
        this.models.removeAll(models)
    }

    fun size(): Int {
        return models.size
    }

}
