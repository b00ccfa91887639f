/*
 * Callbacks for the start and end of an upload, each carrying an upload number.
 */
package app.upload3;

public interface UploadListener {

    void onStart(int uploadNumber);

    void onUploadEnd(int uploadNumber, int state, long serial, long totalNum, boolean isEnd, String errMessage);
}
