/*
 * Snapshot of engine-wide download state that getDownloadInfo fills in through native code. Its
 * fields are public and written directly. toString prints every field in declaration order for
 * logs, e.g. DownloadInfo[maxDownloadingTasks:3, ..., isDownloading:true].
 */
package com.tencent.libunifydownload;

public class DownloadInfo {
    public int maxDownloadingTasks;           // 当前允许的最大并发任务数
    /**
     * Speed fields are longs, unlike the task counts, matching the long limit taken by
     * setGlobalMaxDownloadSpeed.
     */
    public long maxDownloadSpeed;             // 当前允许的最大并发速度
    public int curDownloadingTasks;           // 当前正在执行的任务数
    public int curWaitingTasks;               // 当前处于等待队列的任务数
    public long curDownloadingSpeed;          // 当前任务的下载速度和
    public boolean isDownloading;             // 下载引擎是否运行中
    
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DownloadInfo[");
        stringBuilder.append("maxDownloadingTasks:").append(maxDownloadingTasks);
        stringBuilder.append(", maxDownloadSpeed:").append(maxDownloadSpeed);
        stringBuilder.append(", curDownloadingTasks:").append(curDownloadingTasks);
        stringBuilder.append(", curWaitingTasks:").append(curWaitingTasks);
        stringBuilder.append(", curDownloadingSpeed:").append(curDownloadingSpeed);
        stringBuilder.append(", isDownloading:").append(isDownloading);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
