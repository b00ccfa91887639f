/*
 * Wraps one feed item and turns its video detail into a queue of playable datasources, one per
 * format entry, with the head of the queue as the current source. The queue is rebuilt lazily
 * whenever the feed's data version differs from the last one seen. On playback errors,
 * updateDatasource either drops the head format or refetches play URLs over the network, at most
 * once per five minutes, and writes the reply back into the feed's video detail. Equality and
 * hashing both go by the source key, so two instances over the same resource compare equal.
 */
package cn.zenrevik.tingshu.sv.component.player

import android.os.SystemClock
import app.media.MediaDatasource
import app.netinfo.AppRuntimeUtil
import app.prefs.hashCodeString
import app.wns.WnsRequester
import cn.zenrevik.tingshu.sv.common.bean.FeedData
import cn.zenrevik.tingshu.sv.common.player.cache.PlayerCacheManager
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.component.privacy.PrivateInfoStatic
import java.util.ArrayDeque
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import player.util.DensityUtil
import player.util.PlayFmtUtil
import dalsaren.cell_video_detail
import garvero.GetPlayUrlReq
import garvero.GetPlayUrlRsp

/**
 * 视频播放参数<br/>
 * 负责处理解析数据、切换清晰度等<br/>
 * SV数据类型：[FeedData]<br/>
 * 播放器数据类型：[MediaDatasource]<br/>
 */
class SvMediaParams(
    private val mData: FeedData
) {

    /**
     * Starts at 0, so the five-minute check also blocks refetching until elapsedRealtime passes
     * five minutes after boot.
     */
    private var lastUpdateTime = 0L//上次获取playUrl的时间
    fun getFeedData() = mData
    private var dataVersion: Int = 0//标记版本，与 [FeedData.getDataVersion] 不匹配则重新获取
    private var sources: ArrayDeque<MediaDatasource> = ArrayDeque(0)//可选的清晰度列表

    /**
     * 当前视频唯一Id<br/>
     */
    fun getVideoId(): Long {
        return mData.getVideoId()
    }

	fun isAllowPlayMovie(): Boolean = mData.isAllowPlayMovie()

    /**
     * 当前视频关联的媒体Id
     */
    fun getMediaId(): String? {
        return mData.getMediaId()
    }


    /**
     * 当前视频关联的专辑Id
     */
    fun getAlbumId(): Long {
        return mData.getAlbumId()
    }

    /**
     * 当前资源的唯一Key，用于判断两个参数是否指向同一资源<br/>
     */
    fun getSourceKey(): String {
        // Distinct FeedData objects with the same hash string and source id give the same key, and
        // therefore equal params.
        return "${mData.hashCodeString()}/${mData.getSourceId()}"
    }

    /**
     * 当前播放的资源（指定某一种清晰度或URL）
     */
    fun currentSource(): MediaDatasource? {
		// This check runs before sourceQueue, so a disallowed item never triggers parsing and
		// every caller gets null.
		if (!isAllowPlayMovie()) {
			LogUtil.b("SvMediaParams", "getDatasource[${getSourceKey()}] NotAllowPlayMovie!")
			return null
		}
        // peek returns null when the parsed list is empty.
        return sourceQueue().peek()
    }

    /**
     * 资源列表，数据版本变化时重新解析<br/>
     */
    private fun sourceQueue(): ArrayDeque<MediaDatasource> {
        val version = mData.getDataVersion()
        // Reparsing replaces the whole deque, which discards any formats that updateDatasource has
        // already polled off.
        if (dataVersion != version) {
            dataVersion = version
            val videoDetail = mData.getCellVideoDetail()

            sources = createSources(videoDetail)
        }
        return sources
    }

    /**
     * 下一个可用的清晰度URL，如果没有，返回空
     */
    fun nextSource(): MediaDatasource? {
        val current = currentSource()
        if (current == null) {
            return null
        }
        val sourceQueue = sourceQueue()
        // The head is iterated first and skipped, so this usually returns the second entry: for
        // [720p, 480p] it returns 480p, and for a single entry it returns null.
        for (source in sourceQueue) {
            if (source != current) {
                return source
            }
        }
        return null
    }

    /**
     * 是否有存在可播放的URL<br/>
     * 这里不检查格式、属性是否能播放<br/>
     */
    fun hasPlayableUrl(): Boolean {
        val url = currentSource()?.mUrl
        // Only checks that the URL is non-blank, not that it is reachable.
        return url.isNullOrBlank().not()
    }

    /**
     * 清除当前正在播放源的缓存
     */
    suspend fun cacheCurrentSource() {
        // Despite the name, this deletes cached data stored under the current source's cacheKey.
        currentSource()?.cacheKey?.let {
            PlayerCacheManager.deleteCacheDataForPlayError(it)
        }
    }

    /**
     * 请求更新播放参数
     *
     * @param hasFmtError 是否存在不可播放的清晰度
     * @param hasP2PError 是否有P2P错误
     *
     */
    suspend fun updateDatasource(hasFmtError: Boolean, hasP2PError: Boolean): Boolean = withContext(Dispatchers.Default) {
	    // P2P出错时只打印日志
	    if (hasP2PError) {
		    LogUtil.g("SvMediaParams", "updateDatasource[${getSourceKey()}] hasP2PError, retry")
		    // Nothing changes here, and true tells the caller to retry the same source.
		    return@withContext true
	    }
	    if (hasFmtError) {
		    // 设备在黑名单内时不移除清晰度
		    val blackList = DensityUtil.instance.modelBlackList
		    // 播放器出错，移除清晰度
		    if (PrivateInfoStatic.getModel() !in blackList) {
			    val sourceDeque = sourceQueue()
			    // The head is removed only while more than one entry remains, so the last format
			    // is never dropped. With three entries, the size goes to two and the next format
			    // becomes current; with one entry, it stays current and the method returns true.
			    val old = if (sourceDeque.size > 1) {
				    sourceDeque.poll()
			    } else {
				    sourceDeque.peek()
			    }
			    val new = currentSource()
			    LogUtil.g("SvMediaParams", "updateDatasource[${getSourceKey()}] hasFmtError, old=$old, new=$new, sourceDeque size=${sourceDeque.size}")
			    return@withContext new != null
		    }
		    // Blacklisted models keep their formats and fall through to the network refetch below.
		    LogUtil.g("SvMediaParams", "updateDatasource hasFmtError in black list: ${PrivateInfoStatic.getModel()}")
	    }

		// 没网时不再刷新
		val netInfo = try {
			// Any exception from the network query counts as offline.
			AppRuntimeUtil.getNetInfo().isConnected
		} catch (e: Exception) {
			false
		}
	    val time = SystemClock.elapsedRealtime() - lastUpdateTime

		LogUtil.g("SvMediaParams", "updateDatasource[${getSourceKey()}] network=$netInfo, interval=$time")
		// 无网络，或上次获取参数的时间小于5分钟
		if (!netInfo || time < 5 * 60 * 1000) {
			return@withContext false
	    }


	    // 拉取新的清晰度
	    val req = GetPlayUrlReq().apply {
		    this.uid = AccountService.instance.userId
		    this.albumId = getAlbumId()
		    this.videoId = getVideoId()
			this.uCodecMask = PlayFmtUtil.getCodecMask()
	    }
		val result = WnsRequester.getDefault().send<GetPlayUrlReq, GetPlayUrlRsp>("dj.play.webapp.get_play_url", req)
		val response = result.getResponse()
	    // The timestamp is set whether or not a response came back, so failed requests are
	    // throttled as well.
	    lastUpdateTime = SystemClock.elapsedRealtime()

	    if (response != null) {
		    // The reply is written into the existing detail object. If that detail is null,
		    // nothing is stored, yet the method still returns true.
		    getFeedData().getCellVideoDetail()?.apply {
			    //同时更新playUrl、vid和清晰度列表
			    this.strPlayUrl = response.url
			    this.strVid = response.vid
			    this.vecMediaFmtInfo = response.vecMediaFmtInfo
		    }
		    LogUtil.g("SvMediaParams", "updateDatasource[${getSourceKey()}] result listSize=${response.vecMediaFmtInfo?.size}")
	    } else {
		    LogUtil.l("SvMediaParams", "updateDatasource[${getSourceKey()}] result error=$result")
	    }
	    response != null
    }

    override fun hashCode(): Int {
        return getSourceKey().hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true//同一个对象
        // The classes must match exactly, so a subclass instance is never equal.
        if ((SvMediaParams::class.java != other?.javaClass)) return false//不属于同一个类
        other as SvMediaParams
        //从SourceKey来看是同一个资源
        if (getSourceKey() == other.getSourceKey()) {
            return true
        }
        return false
    }

    override fun toString(): String {
        return "SvMediaParams(mData=$mData)"
    }

    companion object {
        private fun createSources(
            cellVideoDetail: cell_video_detail?
        ): ArrayDeque<MediaDatasource> {
            // Queue order follows the vecMediaFmtInfo order, so its first entry becomes the
            // initial current source, and null entries are skipped.
            val sources = ArrayDeque<MediaDatasource>()
            if (cellVideoDetail == null) return sources

            cellVideoDetail.vecMediaFmtInfo?.forEach { fmtInfo ->
                fmtInfo?.let { info ->
                    val source = MediaDatasource(
                        info.iFmt,
                        info.sUrl.orEmpty(),
                        info.iFileSize,
                        info.iFileHeadSize,
                        info.iBitRate,
                        info.iBitRateLevel,
                        info.sha1sum,
                        info.iCodec,
                        info.sCacheKey.orEmpty(),
                        info.iRecvBufferSize
                    )
                    sources.add(source)
                }
            }
            //如果都找不到指定的清晰度，则从旧字段获取
            if (sources.isEmpty()) {
                // Built from the legacy playUrl and vid fields, so the queue always holds at least
                // one entry when the detail exists, even if that URL is blank.
                val source = MediaDatasource(
                    mUrl = cellVideoDetail.strPlayUrl ?: "",
                    cacheKey = cellVideoDetail.strVid ?: ""
                )
                sources.add(source)
            }
            return sources
        }
    }

}
