/*
 * Measures how long the reader stays on each page and reports that time. Each non-null model from
 * the presenter's model LiveData first closes the running interval with a "CALL" report, then
 * starts a new one and a timeout job if the model has page info. A timeout or the fragment's
 * ON_DESTROY also closes the interval. The state in readerModel, startTimeMs, callActive and
 * timeoutJob links these paths, and nothing happens until registerObservers is called. Each
 * interval sends at most one server report, which can save a position and credit task time, and
 * only a CALL sends the analytics event.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.impl

import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.reader.model.ReaderModel
import cn.zenrevik.tingshu.sv.business.novel.NovelConstants
import cn.zenrevik.tingshu.sv.business.novel.NovelRequester
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import cn.zenrevik.tingshu.sv.business.story.StoryConstants
import cn.zenrevik.tingshu.sv.business.story.StoryRequest
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import cn.zenrevik.tingshu.sv.component.service.task.novel.NovelMoneyTaskService
import cn.zenrevik.tingshu.sv.component.service.task.story.StoryMoneyTaskService
import com.tencent.component.utils.LogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.progress.formatIndex
import app.progress.formatRatio
import app.progress.getKey
import novel.reader.NovelReader
import report4.ReportData

class NovelReaderReadReportTrigger(
    private val mHostRepository: NovelReader,
    private val mPresenterProvider: () -> NovelReaderPresenter,
) : Observer<NovelReaderModel?>, LifecycleEventObserver {

    companion object {
        private const val TAG: String = "NovelReaderReadReportTrigger"
    }

    private var readerModel: NovelReaderModel? = null
    private var startTimeMs: Long = 0
    /**
     * Set when a page interval starts and cleared by the first report, so a TIMEOUT followed by a
     * CALL sends only one server report.
     */
    private var callActive = false
    private var timeoutJob: Job? = null

    /**
     * Both durations are read once at construction, so the presenter provider must already work
     * when this object is built.
     */
    private val minDurationMs: Long = if (mPresenterProvider().isStoryScene()) {
        StoryConstants.getMinReadReportSeconds() * 1000L
    } else {
        1000L
    }
    private val timeoutMs: Long =
        (if (mPresenterProvider().isStoryScene()) StoryConstants.getReadReportTimeoutSeconds() else NovelConstants.getReadReportTimeoutSeconds()) * 1000L

    init {
        // -1 marks "no interval running", and reportReadTime returns early on it.
        startTimeMs = -1L
    }

    fun registerObservers() {
        val presenter = mPresenterProvider()
        val lifecycleOwner = presenter.fragment
        lifecycleOwner.lifecycle.addObserver(this)
        // Because the fragment is the LiveData owner, model updates stop when it is destroyed, and
        // ON_DESTROY then closes the last interval.
        presenter.currentDispatcher.getModelLiveData().observe(lifecycleOwner, this)
    }

    override fun onChanged(model: NovelReaderModel?) {
        if (model == null) return
        // The previous interval is reported before its state is overwritten, so a model without
        // page info still ends the old interval but starts no new one.
        reportReadTime("CALL")

        if (model.hasPageInfo()) {
            this.readerModel = model
            // 页面切换开启计时
            this.startTimeMs = SystemClock.elapsedRealtime()
            this.callActive = true
            // 开启超时任务
            scheduleTimeout()
        }
    }

    private fun scheduleTimeout() {

        // Only one timeout job is kept, and every reportReadTime call cancels it first.
        timeoutJob = mPresenterProvider().scope.launch {
            delay(timeoutMs)
            reportReadTime("TIMEOUT")
        }
    }

    private fun reportReadTime(from: String) {
        cancelTimeout()
        val detailModel = mHostRepository.getChapterData()

        val model = this.readerModel ?: return
        val startTimeMs = this.startTimeMs
        // 未开始计时
        if (startTimeMs == -1L) {
            return
        }
        val reportServer = this.callActive
        val reportNormal = "CALL" == from

        // TIMEOUT keeps readerModel and the start time, so the next CALL still measures from the
        // original start for the analytics event, while callActive stays false to block a second
        // server report.
        if (from != "TIMEOUT") {
            // 本次calltime直接上报，清空缓存和callactive
            this.readerModel = null
            this.startTimeMs = -1L
            this.callActive = false
        } else {
            // 超时，下次call_time后可上报
            this.callActive = false
        }

        // State is already cleared, so a short interval is dropped, not deferred: with a story
        // minimum of 5 s, a CALL after 3 s reports nothing, while TIMEOUT or DESTROY needs only
        // 200 ms.
        val durationMs = SystemClock.elapsedRealtime() - startTimeMs
        if (durationMs < (if ("CALL" == from) minDurationMs else 200L)) {
            return
        }
        val presenter = mPresenterProvider()
        presenter.scope.launch {
            LogUtil.log(
                TAG,
                "reportReadTime: duration=$durationMs, from=$from, reportServer=$reportServer, reportNormal=$reportNormal, model=$model"
            )

            if (reportServer) {
                // Server time is capped at the timeout; for example, a 60 s timeout with a 95 s
                // stay sends 60, and non-default view types send 0.
                val durationSec = if (model.isDefaultViewType()) {
                    minOf(timeoutMs, durationMs) / 1000L
                } else {
                    0L
                }

                val position = if (!presenter.isStoryScene()) {
                    NovelRequester.requestReadReport(
                        detailModel,
                        model,
                        durationSec,
                    )
                } else {
                    StoryRequest.requestReadReport(
                        model,
                        durationSec
                    )
                }
                // A null position skips both the saved progress and the task time credit.
                if (position != null) {
                    this@NovelReaderReadReportTrigger.mHostRepository.savePosition(
                        model.mChapter.chapterId,
                        position
                    )
                    if (presenter.isStoryScene()) {
                        // 故事阅读时间
                        StoryMoneyTaskService.getService().onReadProgressChanged(durationSec * 1000)
                    } else {
                        // 小说阅读时间
                        NovelMoneyTaskService.get().onReadProgressChanged(durationSec * 1000)
                    }
                }
            }

            if (reportNormal) {
                // The analytics duration is not capped, unlike the server duration above.
                val durationSec = durationMs / 1000L
                model.mChapter.let { chapter ->
                    if (chapter.isStoryScene()) {
                        ReportUtils.reportEvent(
                            "story_reader#all_module#null#write_page_turning#0",
                        ) { fillStoryReport(durationSec, chapter, it) }
                    } else {
                        ReportUtils.reportEvent(
                            "novel_reader#all_module#null#write_page_turning#0",
                        ) { fillNovelReport(durationSec, chapter, it) }
                    }
                }
            }
        }
    }

    private fun cancelTimeout() {
        val timeoutJob = this.timeoutJob
        if (timeoutJob != null) {
            timeoutJob.cancel()
            this.timeoutJob = null
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            reportReadTime("DESTROY")
        }
    }

    /**
     * Writes the novel id, the duration in seconds as text and the formatted ratio into the story
     * event's slots.
     */
    private fun fillStoryReport(duration: Long, model: ReaderModel, report: ReportData) {
        report.mStr10 = mHostRepository.getNovelId()
        report.mStr1 = "$duration"
        report.mStr2 = formatRatio(model)
    }

    /**
     * The novel event uses different slots and sends the progress key and formatted index instead
     * of a ratio.
     */
    private fun fillNovelReport(duration: Long, model: ReaderModel, report: ReportData) {
        report.mStr7 = mHostRepository.getNovelId()
        report.mStr8 = "$duration"
        report.mStr11 = getKey(model)
        report.mStr12 = formatIndex(model)
    }
}
