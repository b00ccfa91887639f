/*
 * Counts play time per task node, reports playback progress to a remote service and exposes the
 * results as LiveData. setCacheEnabled tracks which players are playing, posts PAUSE or RESUME,
 * and opens or closes the local timing span. reportPlayProgress and reportPlayStatus launch IO
 * coroutines that take reportMutex in turn and call reportProgressToRemote. That method first
 * advances local time through calculateLocalPlayTime, then throttles and sends a request, and
 * finally applies the server's node and play-time values. The companion object registers a
 * process-wide decryption callback backed by one lazily created native crypto instance.
 */
package cn.zenrevik.tingshu.sv.component.player.service

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataCompat
import androidx.lifecycle.MutableLiveData
import cn.zenrevik.tingshu.sv.common.player.cache.PlayerCacheManager
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import cn.zenrevik.tingshu.sv.component.service.player.SvMediaService
import cn.zenrevik.tingshu.sv.component.service.task.TaskState
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.audiobasesdk.KaraMediaCrypto
import app.core.AppContextHolder2
import app.io.TmpCacheManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import mediacrypto.MediaCryptoCallback
import app.netinfo.AppRuntimeUtil
import app.wns.WnsRequester
import evviza.DJTaskInfo
import garvero.ReportPlayProgressReq
import garvero.ReportPlayProgressRsp
import taskmodel.TaskCompleteModel
import taskmodel.TaskPlayTimeModel
import moneytask.TaskNodeUtil
import kotlin.math.roundToInt

@Route(path = "/player/sv_service")
class SvMediaServiceImpl: SvMediaService {

    /**
     * Player position in ms seen by the last calculateLocalPlayTime call that moved past its early
     * returns; compared with the next position to measure how far playback advanced.
     */
    private var lastPosition = 0
    /**
     * Node play time in ms already covered by a report; the next increment is the pending play
     * time minus this value.
     */
    private var lastReportPlayTime = 0
    /**
     * Playback second of the last report; another call in the same second returns early.
     */
    private var lastReportedSec = 0
    private var mQueryDJTask = false // 是否查询任务
    /**
     * Set by setCurrentNode and cleared in calculateLocalPlayTime.
     */
    private var needLocalTimeUpdate = false
    /**
     * Last task info from the server; baseline for detecting a changed node and source of node max
     * times. Cleared by reset.
     */
    private var mLastProgress: DJTaskInfo? = null

    /**
     * Minimum ms between status reports, replaced after each report by the server's uNextSec.
     */
    private var mReportInterval = 5 * 1000L
    /**
     * elapsedRealtime at which the current timing span began, or -1 while no player is playing;
     * calculateLocalPlayTime adds nothing while it is -1.
     */
    private var playStartTime = -1L
    private var lastReportTime = SystemClock.elapsedRealtime()
    private var lastCompleteReportTime = SystemClock.elapsedRealtime()
    private val playState = MutableLiveData<TaskState>()

    private val mPlayTime = MutableLiveData(TaskPlayTimeModel(0, -1))

    private val nodeChangeLiveData = MutableLiveData<TaskCompleteModel>()

    private var curNodeIndex = -1
    /**
     * Hashes of the players reported as playing; its size decides the posted state.
     */
    private var mPlayingHashSet = HashSet<Int>()
    /**
     * Serializes both report paths so the shared counters and stamps are not updated by two
     * reports at once.
     */
    private val reportMutex = Mutex()

    /**
     * For example, uNextSec 10 gives 10000 ms; a null response, from failure or a zero album id,
     * restores 5000 ms.
     */
    private fun updateReportInterval(rsp: ReportPlayProgressRsp?) {
        mReportInterval = if (rsp != null) {
            rsp.uNextSec * 1000
        } else {
            5 * 1000L
        }
    }

    override fun setQueryDJTask(queryDJTask: Boolean) {
        LogUtil.a(TAG, "setQueryDJTask: queryDJTask = $queryDJTask")
        mQueryDJTask = queryDJTask
    }

    override fun setCacheEnabled(playerHash: Int, playing: Boolean) {
        if (mPlayingHashSet.contains(playerHash) && !playing) {
            mPlayingHashSet.remove(playerHash)
        } else if (playing) {
            mPlayingHashSet.add(playerHash)
        }
        LogUtil.g(TAG, "onPlayerStatusChanged: playerHash = $playerHash, mPlayingHashSet.size = ${mPlayingHashSet.size}")
        // No player gives PAUSE and ends the span. Exactly one gives RESUME and starts a span only
        // if none is open, so a repeated call keeps the start. Two or more give DEFAULT, which is
        // not posted.
        val state = if (mPlayingHashSet.isEmpty()) {
            playStartTime = -1L
            TaskState.PAUSE
        } else if (mPlayingHashSet.size == 1) {
            if (playStartTime == -1L) {
                playStartTime = SystemClock.elapsedRealtime()
            }
            TaskState.RESUME
        } else {
            TaskState.DEFAULT
        }
        if (state != TaskState.DEFAULT) {
            playState.postValue(state)
        }
    }

    /**
     * Restarts the span at now and makes curLocalPlayTime the report baseline, so the next
     * increment counts only time after this point.
     */
    override fun setCurrentNode(curLocalPlayTime: Int, nodeIndex: Int, maxPlayTime: Int) {
        this.curNodeIndex = nodeIndex
        playStartTime = SystemClock.elapsedRealtime()
        needLocalTimeUpdate = true
        lastReportPlayTime = curLocalPlayTime
        mPlayTime.postValue(TaskPlayTimeModel(curLocalPlayTime, curNodeIndex, maxPlayTime))
    }

    /**
     * 本地计时
     */
    private fun calculateLocalPlayTime(position: Int, nowTime: Long): Boolean {
        // Local timing. Time is added from wall-clock elapsed time since the span start, not from
        // the position change. With start 10000, now 11000 and position 20000 to 21000, elapsed
        // and advance are both 1000 and 1000 ms is added.
        val startTime = playStartTime
        if (startTime == -1L) {
            return false
        }
        val currPlayTime = nowTime - startTime
        val diff: Int = position - lastPosition
        // An unchanged position leaves the span start in place, so the elapsed time keeps growing
        // until playback moves.
        if (position == lastPosition) {
            return false
        }
        // When wall time outran forward playback by more than 500 ms, for example 3000 ms elapsed
        // against 1000 ms advanced, the path below restarts the span and adds nothing.
        if (currPlayTime - diff > Math.abs(500) && diff > 0) {
            if (!needLocalTimeUpdate || currPlayTime >= diff) {
                LogUtil.g(TAG, "calculateLocalPlayTime: updateAllProgress: reset")
                playStartTime = nowTime
                lastPosition = position
                return false
            }
            LogUtil.g(TAG, "calculateLocalPlayTime: updateLocalPlayTimeLiveData")
            needLocalTimeUpdate = false
        }
        playStartTime = nowTime
        lastPosition = position
        val localPlayTimeModel = getPendingPlayTime() ?: return false
        // A backward seek makes diff negative, which skips the check above, so elapsed time is
        // still added here.
        val newLocalPlayTime = localPlayTimeModel.curLocalPlayTime + currPlayTime.toInt()
        val maxPlayTime = TaskNodeUtil.getNodeMaxPlayTime(mLastProgress, curNodeIndex)
        mPlayTime.postValue(TaskPlayTimeModel(newLocalPlayTime, curNodeIndex, maxPlayTime))
        // True only when the node's max time is reached, a node is set and task querying is on.
        return newLocalPlayTime >=  maxPlayTime && curNodeIndex != -1 && mQueryDJTask
    }

    override fun reset() {
        mLastProgress = null
        curNodeIndex = -1
    }

    /**
     * Callers return early when this is null or the value is not a TaskPlayTimeModel.
     */
    private fun getPendingPlayTime(): TaskPlayTimeModel? {
        return LiveDataCompat.getLiveDataPendingData(mPlayTime) as? TaskPlayTimeModel
    }

    /**
     * Worked examples: 1950 ms gives 19.5, which rounds to 20 and yields 2 s. 1940 ms gives 19.4,
     * which rounds to 19 and yields 1 s. A negative diff gives 0.
     */
    private fun calculateIncrement(diff: Int): Int {
        if (diff < 0) {
            return 0
        }
        // 毫秒转秒，先保留一位小数再取整
        val timeInSecondValue = (diff.toDouble() / 1000 * 10).roundToInt()
        return (timeInSecondValue / 10.0).toInt()
    }

    /**
     * Returns null for a zero album id, a missing response or a nonzero iResult. bQueryDJTask
     * takes the flag's value at send time.
     */
    private suspend fun reportCurrentPlayProgress(
        lAlbumId: Long,
        lVideoId: Long,
        lPlaySecLocation: Long,
        lVideoDuration: Long,
        lIncrement: Long,
        strToken: String?,
        enScene: Int
    ): ReportPlayProgressRsp? {
        if (lAlbumId == 0L) {
            return null
        }
        LogUtil.g(TAG, "reportCurrentPlayProgress start: albumId=$lAlbumId, videoId=$lVideoId, playProgress=$lPlaySecLocation, increment = $lIncrement, mQueryDJTask = $mQueryDJTask")
        val request = ReportPlayProgressReq().apply {
            this.lUid = AccountService.instance.userId
            this.lAlbumId = lAlbumId
            this.lVideoId = lVideoId
            this.lPlaySecLocation = lPlaySecLocation
            this.lVideoDuration = lVideoDuration
            this.lIncrement = lIncrement
            this.bQueryDJTask = mQueryDJTask
            this.strToken = strToken
            this.enScene = enScene
        }
        val result = WnsRequester.getDefault().send<ReportPlayProgressReq, ReportPlayProgressRsp>("dj.play.webapp.report_progress", request)
        if (AppContextHolder2.isDebug()) {
            LogUtil.a(TAG, "reportCurrentPlayProgress: result = $result")
        }
        val rsp = result.getResponse()
        if (rsp == null || rsp.iResult != 0) {
            LogUtil.g(TAG, "reportCurrentPlayProgress failed")
            return null
        }
        return rsp
    }

    private suspend fun reportProgressToRemote(
        videoId: Long,
        albumId: Long,
        currentPosition: Int,
        totalDuration: Int,
        progressReportEnabled: Boolean,
        token: String?,
        scene: Int
    ) {
        // Local time is advanced on every call, before any of the skip checks below.
        val nowTime = SystemClock.elapsedRealtime()
        val localCurNodeTaskComplete = calculateLocalPlayTime(currentPosition, nowTime)
        if (localCurNodeTaskComplete) {
            LogUtil.g(TAG, "reportProgressToRemote: localCurNodeTaskComplete, curNodeIndex = $curNodeIndex")
        }
        val playProgress: Int = currentPosition / 1000
        val totalDurationSeconds: Int = totalDuration / 1000
        if (lastReportedSec == playProgress) {
            return
        }
        // The interval check applies only to status reports and is bypassed once the node is
        // complete.
        if (progressReportEnabled && !localCurNodeTaskComplete && nowTime - lastReportTime <= mReportInterval) {
            return
        }
        // Reports for a completed node are limited to one per 5000 ms.
        if (localCurNodeTaskComplete && nowTime - lastCompleteReportTime <= 5000) {
            return
        }
        val localPlayTimeModel = getPendingPlayTime() ?: return
        val curNodePlayTime = localPlayTimeModel.curLocalPlayTime
        val diff: Int = curNodePlayTime - lastReportPlayTime
        val increment: Int = calculateIncrement(diff)
        if (increment <= 0 || albumId == 0L) {
            LogUtil.g(TAG, "reportProgressToRemote: albumId=$albumId,increment=$increment,curNodePlayTime=${curNodePlayTime},mLastReportPlayTime=${lastReportPlayTime}, return")
            return
        }
        // Stamps and baselines are written before the request, so this increment is not counted
        // again on a later call whatever the response.
        if (progressReportEnabled) {
            lastReportTime = nowTime
        }
        if (localCurNodeTaskComplete) {
            lastCompleteReportTime = nowTime
        }
        lastReportPlayTime = curNodePlayTime
        lastReportedSec = playProgress
        val rsp = reportCurrentPlayProgress(albumId, videoId, playProgress.toLong(), totalDurationSeconds.toLong(), increment.toLong(), token, scene)
        updateReportInterval(rsp)
        // Read once: the JCE field is mutable, so the checked value is the one used below.
        val stDJTask = rsp?.stDJTask ?: return
        if (!mQueryDJTask) {
            return
        }
        val uNodeIndex = stDJTask.uNodeIndex.toInt()
        LogUtil.g(TAG, "reportProgressToRemote: reportPlayProgressRsp {uNodeIndex = $uNodeIndex，current = ${stDJTask.uCurrent}，uMax = ${stDJTask.uMax}}")
        val changedNodeIndex = TaskNodeUtil.getChangedNodeIndex(mLastProgress, stDJTask)
        // The server moved past a node: post the completion, then start the next node from zero
        // time and a zero report baseline.
        if (changedNodeIndex != -1) {
            nodeChangeLiveData.postValue(TaskCompleteModel(changedNodeIndex, stDJTask))
            lastReportPlayTime = 0
            val currentPendingIndex = changedNodeIndex + 1
            curNodeIndex = currentPendingIndex
            val nodeMaxPlayTime = TaskNodeUtil.getNodeMaxPlayTime(stDJTask, currentPendingIndex)
            mPlayTime.postValue(TaskPlayTimeModel(0, currentPendingIndex, nodeMaxPlayTime))
        }
        mLastProgress = stDJTask
        val remotePlayTimeModel = getPendingPlayTime() ?: return
        val localPlayTime = remotePlayTimeModel.curLocalPlayTime
        // The server counts in seconds. If it is ahead, for example 45 s against a local 42000 ms,
        // local time is raised to 45000 on the server's node.
        val curPlayTime = stDJTask.uCurrent.toInt() * 1000
        if (localPlayTime < curPlayTime) {
            LogUtil.g(TAG, "reportProgressToRemote: curPlayTime = $curPlayTime, localPlayTime = $localPlayTime")
            val maxPlayTime = TaskNodeUtil.getNodeMaxPlayTime(stDJTask, uNodeIndex)
            setCurrentNode(curPlayTime, uNodeIndex, maxPlayTime)
        }
    }

    override fun getNodeChangeLiveData(): LiveData<TaskCompleteModel> {
        return nodeChangeLiveData
    }

    override fun getPlayState(): LiveData<TaskState> {
        return playState
    }

    /**
     * Progress reports pass false, so the server interval never throttles them.
     */
    override fun reportPlayProgress(
        videoId: Long,
        albumId: Long,
        currentPosition: Int,
        totalDuration: Int,
        token: String?,
        scene: Int
    ) {
        AppService.get().getUserInfo().launch(Dispatchers.IO) {
            reportMutex.withLock {
                reportProgressToRemote(videoId, albumId, currentPosition, totalDuration, false, token, scene)
            }
        }
    }

    override fun getPlayTimeLiveData(): LiveData<TaskPlayTimeModel> {
        return mPlayTime
    }

    /**
     * Prepares the player cache on an IO coroutine and does not wait for it.
     */
    override fun init(context: Context?) {

        AppService.get().getUserInfo().launch(Dispatchers.IO) {
            PlayerCacheManager.prepare()
        }

    }

    override fun reportPlayStatus(
        videoId: Long,
        albumId: Long,
        currentPosition: Int,
        totalDuration: Int,
        token: String?,
        scene: Int
    ) {
        AppService.get().getUserInfo().launch(Dispatchers.IO) {
            // Skipped while the last delivered play state is PAUSE.
            if (playState.value != TaskState.PAUSE) {
                reportMutex.withLock {
                    reportProgressToRemote(videoId, albumId, currentPosition, totalDuration, true, token, scene)
                }
            }
        }
    }

    companion object {

        /**
         * One instance shared by every player and service instance, created on first decrypt.
         */
        private var mediaCrypto: KaraMediaCrypto? = null
        private const val TAG = "SvMediaService"

        /**
         * A negative java_init result releases the instance, and a throw drops it. Both leave
         * null, so the next decrypt call tries to create it again.
         */
        private fun getOrInitMediaCrypto(): KaraMediaCrypto? {
            if (mediaCrypto == null) {
                mediaCrypto = KaraMediaCrypto()
                try {
                    val init = mediaCrypto?.java_init() ?: -1
                    if (init < 0) {
                        mediaCrypto?.java_release()
                        mediaCrypto = null
                    }
                } catch (e: Throwable) {
                    mediaCrypto = null
                    LogUtil.b("KaraProxyPlayer", "init media crypto fail!")
                }
            }
            return mediaCrypto
        }

        // 注册全局媒体解密回调
        init {
            // Registered once when the companion object is initialized. decrypt returns without
            // touching the buffer when no crypto instance is available and logs a missing native
            // method instead of throwing.
            MediaCryptoCallback.callback = object: MediaCryptoCallback() {
                override fun decrypt(player: Int, buffer: ByteArray, size: Int, key: Int) {
                    val mediaCrypto = getOrInitMediaCrypto() ?: return
                    try {
                        mediaCrypto.decrypt(player, buffer, size, key)
                    } catch (e: UnsatisfiedLinkError) {
                        LogUtil.h("KaraProxyPlayer", "native decrypt method error!", e)
                    }
                }

                override fun getTmpDir(isPlayer: Boolean): String {
                    return TmpCacheManager.prepareTmpDir()
                }

                override fun isEnabled(): Boolean {
                    return AppRuntimeUtil.isEnabled()
                }
            }
        }
    }
}
