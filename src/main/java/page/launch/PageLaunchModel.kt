/*
 * Records the times at which one page launch reaches each stage, and turns them into a flat map of
 * strings for reporting. The start time is set at construction or by updateFromPage, and callers
 * fill in each stage timestamp as that stage happens. Each stage field defaults to 0 or null until
 * it is set. toMap measures every stage against the start through formatDiff, which gives "0" for
 * any stage earlier than the start, so a stage that was never recorded reads "0". The has*Ready
 * checks use the same 0 default to tell whether a stage has been recorded.
 */
package page.launch

import android.os.SystemClock
import kotlin.math.max

/**
 * 页面启动流程埋点上报信息表，记录耗时时长
 */
public data class PageLaunchModel(
    public val mTargetPage: String,
    public var mFromPage: String,
    public var mPageLaunchTs: Long = SystemClock.elapsedRealtime(),//启动时间
    public var mPageCreateTs: Long = 0L,//页面创建时间
    public var mPageViewCreateTs: Long = 0L,//视图创建时间
    public var mPageStartTs: Long = 0L,//页面开始时间
    public var mPageResumeTs: Long = 0L,//页面resume时间
    public var mResumeTs: Long = 0L,
    public var mDataRequestTs: Long = 0L,//页面数据请求时间
    public var mDataReadyTs: Long = 0L,//页面数据加载完成时间
    public var mDataCacheReadyTs: Long = 0L,//页面缓存数据加载完成时间
    public var mVideoReadyTs: Long = 0L,//页面视频准备完成时间
    public var mFrameReadyTs: Long = 0L,//页面最后一帧就绪时间
    public var mFrameFirstReadyTs: Long = 0L,//页面第一帧就绪时间
    public var mExtendTime1Ts: Long? = null,//自定义扩展耗时字段1
    public var mExtendTime2Ts: Long? = null,//自定义扩展耗时字段2
    public var mExtendTime3Ts: Long? = null,//自定义扩展耗时字段3
    public var mExtendTime4Ts: Long? = null,//自定义扩展耗时字段4
    public var mExtendBool1: Boolean? = null,//自定义扩展字段bool1
    public var mExtendBool2: Boolean? = null,//自定义扩展字段bool2
    public var mExtendBool3: Boolean? = null,//自定义扩展字段bool3
    public var mExtendBool4: Boolean? = null,//自定义扩展字段bool4
    public var mExtendInt1: Int? = null,//自定义扩展字段int1
    public var mExtendInt2: Int? = null,//自定义扩展字段int2
    public var mExtendInt3: Int? = null,//自定义扩展字段int3
    public var mExtendInt4: Int? = null,//自定义扩展字段int4
    public var mExtendString1: String? = null,//自定义扩展字段string1
    public var mExtendString2: String? = null,//自定义扩展字段string2
    public var mExtendString3: String? = null,//自定义扩展字段string3
    public var mExtendString4: String? = null,//自定义扩展字段string4
) {

    // 更新来源页面，并重新记录启动时间
    public fun updateFromPage(fromPage: String) {
        // Only the source page and the start are replaced; stage timestamps already recorded are
        // kept, so toMap will report "0" for any of them that fall before the new start.
        mFromPage = fromPage
        // Milliseconds since boot from the same clock as the constructor default, so stage
        // timestamps must also come from SystemClock.elapsedRealtime for the differences to be
        // durations.
        mPageLaunchTs = SystemClock.elapsedRealtime()
    }

    // Builds the report in three parts: source, target and the raw start value first, then each
    // core stage as its offset in milliseconds from the start, then only those extension fields
    // that are non-null.
    public fun toMap(): Map<String, String> {
        // Read once so that every offset below is measured against the same base value.
        val start = mPageLaunchTs
        // onCreate耗时
        val createdTime = formatDiff(start, mPageCreateTs)
        // 视图创建耗时
        val pageCreatedTime = formatDiff(start, mPageViewCreateTs)
        // onStart耗时
        val startTime = formatDiff(start, mPageStartTs)
        // onResume耗时
        val resumedTime = formatDiff(start, mPageResumeTs)

        //数据请求时
        val dataRequestTime = formatDiff(start, mDataRequestTs)
        //数据就绪时
        val dataReadyTime = formatDiff(start, mDataReadyTs)
        //缓存数据就绪时
        val dataCacheReadyTime = formatDiff(start, mDataCacheReadyTs)
        //页面最后一帧就绪时间
        val frameAllReadyTime = formatDiff(start, mFrameReadyTs)
        //页面首帧就绪时间
        val frameFirstReadyTime = formatDiff(start, mFrameFirstReadyTs)
        //视频准备就绪
        val videoReadyTime = formatDiff(start, mVideoReadyTs)
        //最慢的就绪时间
        val totalTime = formatDiff(start, max(mFrameReadyTs, mVideoReadyTs))
        // The fourteen fixed keys are always present, and mutableMapOf keeps insertion order, so
        // they come before any extension key. Total time is measured to the later of last frame
        // ready and video ready: with start 1000, frame 1800 and video 2300 it is "1300", and if
        // neither was recorded the max is 0 and the entry is "0".
        val map = mutableMapOf(
            PAGE_LAUNCH_FROM to mFromPage,
            PAGE_LAUNCH_TARGET to mTargetPage,
            PAGE_LAUNCH_TIMESTAMP to start.toString(),
            PAGE_LAUNCH_CREATE to createdTime,
            PAGE_LAUNCH_VIEW_CREATED to pageCreatedTime,
            PAGE_LAUNCH_START to startTime,
            PAGE_LAUNCH_RESUME to resumedTime,
            PAGE_LAUNCH_DATA_REQUEST to dataRequestTime,
            PAGE_LAUNCH_DATA_READY to dataReadyTime,
            PAGE_LAUNCH_DATA_CACHE_READY to dataCacheReadyTime,
            PAGE_LAUNCH_FRAME_READY to frameAllReadyTime,
            PAGE_LAUNCH_FRAME_FIRST_READY to frameFirstReadyTime,
            PAGE_LAUNCH_VIDEO_READY to videoReadyTime,
            PAGE_LAUNCH_TOTAL_TIME to totalTime,
        )
        // Extension times are offsets from the same start as the core stages, so they also become
        // "0" when earlier than it; a null field adds no key at all, whereas an unset core stage
        // is still reported as "0".
        mExtendTime1Ts?.let {
            map[EXTEND_TIME_FIELD_1] = formatDiff(start, it)
        }
        mExtendTime2Ts?.let {
            map[EXTEND_TIME_FIELD_2] = formatDiff(start, it)
        }
        mExtendTime3Ts?.let {
            map[EXTEND_TIME_FIELD_3] = formatDiff(start, it)
        }
        mExtendTime4Ts?.let {
            map[EXTEND_TIME_FIELD_4] = formatDiff(start, it)
        }
        // Booleans are written as "1" for true and "0" for false.
        mExtendBool1?.let {
            map[EXTEND_BOOL_FIELD_1] = if (it) "1" else "0"
        }
        mExtendBool2?.let {
            map[EXTEND_BOOL_FIELD_2] = if (it) "1" else "0"
        }
        mExtendBool3?.let {
            map[EXTEND_BOOL_FIELD_3] = if (it) "1" else "0"
        }
        mExtendBool4?.let {
            map[EXTEND_BOOL_FIELD_4] = if (it) "1" else "0"
        }
        // Ints are written in decimal, and negative values keep their sign.
        mExtendInt1?.let {
            map[EXTEND_INT_FIELD_1] = it.toString()
        }
        mExtendInt2?.let {
            map[EXTEND_INT_FIELD_2] = it.toString()
        }
        mExtendInt3?.let {
            map[EXTEND_INT_FIELD_3] = it.toString()
        }
        mExtendInt4?.let {
            map[EXTEND_INT_FIELD_4] = it.toString()
        }
        // Strings go into the map unchanged.
        mExtendString1?.let {
            map[EXTEND_STRING_FIELD_1] = it
        }
        mExtendString2?.let {
            map[EXTEND_STRING_FIELD_2] = it
        }
        mExtendString3?.let {
            map[EXTEND_STRING_FIELD_3] = it
        }
        mExtendString4?.let {
            map[EXTEND_STRING_FIELD_4] = it
        }
        // A new map is built on every call, so fields changed later do not show up in a map that
        // was already returned.
        return map
    }

    // A stage counts as recorded only when its timestamp is above the default 0; this check does
    // not compare the timestamp with the start, so a value set before updateFromPage still passes.
    public fun hasDataCacheReady(): Boolean {
        return mDataCacheReadyTs > 0
    }

    public fun hasDataReady(): Boolean {
        return mDataReadyTs > 0
    }

    public fun hasVideoReady(): Boolean {
        return mVideoReadyTs > 0
    }

    public fun hasFrameReady(): Boolean {
        return mFrameReadyTs > 0
    }

    // Report keys written by toMap; they are internal, so only code in the same module can refer
    // to them.
    public companion object {

        /**
         * 上个页面
         */
        internal const val PAGE_LAUNCH_FROM = "PageLaunchFrom"

        /**
         * 目标页面
         */
        internal const val PAGE_LAUNCH_TARGET = "PageLaunchTarget"

        /**
         * 启动时间戳
         */
        internal const val PAGE_LAUNCH_TIMESTAMP = "PageLaunchTS"

        /**
         * 页面create耗时
         */
        internal const val PAGE_LAUNCH_CREATE = "PageCreateTime"

        /**
         * 页面view creat耗时
         */
        internal const val PAGE_LAUNCH_VIEW_CREATED = "PageViewCreatedTime"

        /**
         * 页面start耗时
         */
        internal const val PAGE_LAUNCH_START = "PageStartTime"

        /**
         * 页面resume耗时
         */
        internal const val PAGE_LAUNCH_RESUME = "PageResumeTime"

        /**
         * 页面数据加载耗时起点
         */
        internal const val PAGE_LAUNCH_DATA_REQUEST = "PageDataRequestTime"

        /**
         * 页面数据加载结束点
         */
        internal const val PAGE_LAUNCH_DATA_READY = "PageDataReadyTime"

        /**
         * 页面数据从缓存中拉取到就绪
         */
        internal const val PAGE_LAUNCH_DATA_CACHE_READY = "PageDataCacheReadyTime"

        /**
         * 页面最后一帧就绪
         */
        internal const val PAGE_LAUNCH_FRAME_READY = "PageFrameReadyTime"

        /**
         * 页面第一帧就绪（页面首帧刷新）
         */
        internal const val PAGE_LAUNCH_FRAME_FIRST_READY = "PageFrameFirstReadyTime"

        /**
         * 页面视频准备就绪耗时
         */
        internal const val PAGE_LAUNCH_VIDEO_READY = "PageVideoReadyTime"

        /**
         * 启动总耗时
         */
        internal const val PAGE_LAUNCH_TOTAL_TIME = "PageLaunchTotalTime"

        /**
         * 扩展耗时字段1
         */
        internal const val EXTEND_TIME_FIELD_1 = "extend_time_1"

        /**
         * 扩展耗时字段2
         */
        internal const val EXTEND_TIME_FIELD_2 = "extend_time_2"

        /**
         * 扩展耗时字段3
         */
        internal const val EXTEND_TIME_FIELD_3 = "extend_time_3"

        /**
         * 扩展耗时字段4
         */
        internal const val EXTEND_TIME_FIELD_4 = "extend_time_4"

        /**
         * 扩展boolean字段1
         */
        internal const val EXTEND_BOOL_FIELD_1 = "extend_bool_1"

        /**
         * 扩展boolean字段2
         */
        internal const val EXTEND_BOOL_FIELD_2 = "extend_bool_2"

        /**
         * 扩展boolean字段3
         */
        internal const val EXTEND_BOOL_FIELD_3 = "extend_bool_3"

        /**
         * 扩展boolean字段4
         */
        internal const val EXTEND_BOOL_FIELD_4 = "extend_bool_4"

        /**
         * 扩展int字段1
         */
        internal const val EXTEND_INT_FIELD_1 = "extend_int_1"

        /**
         * 扩展int字段2
         */
        internal const val EXTEND_INT_FIELD_2 = "extend_int_2"

        /**
         * 扩展int字段3
         */
        internal const val EXTEND_INT_FIELD_3 = "extend_int_3"

        /**
         * 扩展int字段4
         */
        internal const val EXTEND_INT_FIELD_4 = "extend_int_4"

        /**
         * 扩展string字段1
         */
        internal const val EXTEND_STRING_FIELD_1 = "extend_str_1"

        /**
         * 扩展string字段2
         */
        internal const val EXTEND_STRING_FIELD_2 = "extend_str_2"

        /**
         * 扩展string字段3
         */
        internal const val EXTEND_STRING_FIELD_3 = "extend_str_3"

        /**
         * 扩展string字段4
         */
        internal const val EXTEND_STRING_FIELD_4 = "extend_str_4"

        // 起点晚于终点时记为0
        private fun formatDiff(start: Long, end: Long): String {
            // Gives the offset in milliseconds, or "0" when the end comes before the start: start
            // 1000 and end 1450 give "450", while start 1000 and an unset end of 0 give "0". Equal
            // values also give "0", through the subtraction.
            return if (start > end) {
                "0"
            } else {
                (end - start).toString()
            }
        }
    }
}
