/*
 * Mutable record of one download: its DownloadContract target, the music and quality, progress,
 * speed and size figures, and retry, priority and error state. All are public fields with no
 * methods, so every holder reads and writes the same values directly.
 */
package cn.zenrevik.base.bean;

import cn.zenrevik.service.DownloadProxy;

import app.core.download.task.DownloadContract;

public class DownloadTask {

    public DownloadContract target;
    public Music music;
    public DownloadProxy.Quality quality;
    public Object tag;
    public int state;
    public int progress;
    public float percent;
    public float speed;
    public String path;
    public boolean paused;
    public boolean canceled = false;
    public int index = -1;
    public int retries = 0;
    public int priority = 0;
    public int downloaded = 0;
    public int totalSize;
    public int errorCode;
}
