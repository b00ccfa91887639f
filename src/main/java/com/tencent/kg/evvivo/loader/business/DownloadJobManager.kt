/*
 * Runs download jobs one at a time on EvvivoGlobal.evvivoExecutor and queues the others behind the
 * isDownloading flag. In the shown code only endDownloadJob clears that flag and starts the head
 * of the queue, so a job must call it when it finishes. A wifi-only job that begins while the
 * device is off Wi-Fi goes back to the queue, and a queued job that allows other networks runs in
 * its place.
 */
package com.tencent.kg.evvivo.loader.business

import app.evvivo.EvvivoGlobal
import app.netinfo.AppRuntimeUtil
import evvivo.loader.util.EvvivoLogger

object DownloadJobManager {
    private const val TAG = "DownloadJobManager"

    /**
     * True from the start of a job until endDownloadJob; while it is true, new jobs wait in the
     * queue.
     */
    var isDownloading = false;

    /**
     * Waiting jobs. endDownloadJob takes from the front, and deferred wifi-only jobs go to the
     * back.
     */
    private val jobs = ArrayList<DownJob>()
    fun enqueue(job: () -> Unit) {
        synchronized(this) {
            val downJob = DownJob(job)
            val downLoading = isDownloading
            if (downLoading) {
                jobs.add(downJob)
            } else {
                beginDownloadJob(downJob)
            }
        }

    }

    fun enqueueWifiOnly(wifiOnly: Boolean, job: () -> Unit) {
        synchronized(this) {
            val downJob = DownJob(job)
            downJob.wifiOnly = wifiOnly
            if (isDownloading) {
                jobs.add(downJob)

            } else {
                beginDownloadJob(downJob)
            }
        }
    }

    /**
     * If the job is wifi-only and Wi-Fi is off, findLast takes the non-wifi job nearest the end.
     * For a queue [A, B(wifi), C], job W starts C and leaves [A, B, W]. If no such job exists,
     * nothing starts and isDownloading stays as it was.
     */
    fun beginDownloadJob(downJob: DownJob) {
        var hasBreak = false
        synchronized(this) {
            EvvivoLogger.info(TAG, "beginDownloadJob name=" + downJob.name)
            if (downJob.wifiOnly && !AppRuntimeUtil.isWifi()) {//只允许wifi，并且当前网络状态不是wifi
                //We make sure each wifiOnly job will run in wifi.
                hasBreak = true
                val firstNonWifiJob = jobs.findLast { job ->
                    !job.wifiOnly
                }
                if (firstNonWifiJob != null) {
                    jobs.remove(firstNonWifiJob)
                    // This recursion runs while the lock is still held. Kotlin's synchronized is
                    // reentrant, so the inner call does not block.
                    beginDownloadJob(firstNonWifiJob)
                }
                jobs.add(downJob)
            }
        }

        // Only a job that was not sent back to the queue marks the manager busy and is handed to
        // the executor.
        if (!hasBreak) {
            isDownloading = true
            EvvivoGlobal.evvivoExecutor.execute(Runnable {
                runJob(downJob)
            })
        }

    }

    /**
     * Clears the busy flag before it starts the next job, because beginDownloadJob may defer that
     * job and return without running anything.
     */
    fun endDownloadJob() {
        synchronized(this) {
            EvvivoLogger.info(TAG, "endDownloadJob")
            isDownloading = false
            if (jobs.isNotEmpty()) {
                val downJob = jobs.first()
                jobs.remove(downJob)
                beginDownloadJob(downJob)
            }
        }
    }

    private fun runJob(downJob: DownJob) {
        downJob.job.invoke()
    }


    enum class DownPriority {
        NORMAL, HIGH;
    }

    data class DownJob(
        val job: () -> Unit
    ) {
        var priority = DownPriority.NORMAL
        var position: Int = -1
        var wifiOnly: Boolean = false
        var name = ""

    }
}
