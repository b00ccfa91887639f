/*
 * Contract for a download: its size, a file name derived from a URL, and cancellation.
 */
package com.norratra.ad.download2;

public interface DownloadTask {

    long getSize();

    String resolveFileName(String url);

    void cancel();
}
