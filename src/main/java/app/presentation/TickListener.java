/*
 * Callback for progress values given as a long, plus a stop notification.
 */
package app.presentation;

public interface TickListener {

    void onProgress(long progress);

    void onStop(); // 停止了

}
