/*
 * Listener contract for a transfer task identified by taskId: connection, state and progress
 * updates, a control response, and outcome callbacks for success, failure with codes and messages,
 * and cancellation.
 */
package app.wns.callback;

public interface TransferListener {

    public void onConnected(long taskId, String msg);

    public void onStateChanged(long taskId, int state);

    public void onProgress(long taskId, long totalSize, long sentSize);

    public void onControlRsp(long taskId, long rspSuccTotalSize);

    public void onSucceed(long taskId, long costTime);

    public void onFailed(long taskId, int result, int wnsCode, String inShortMsg, int retry, int source, String payMent, String errorUrl);

    public void onCanceled(long taskId, int wnsCode, int source);

}
