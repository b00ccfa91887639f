/*
 * Reports one selected item, a combined result for many items, and progress as a float.
 */
package app.upload;

import org.jetbrains.annotations.NotNull;

public interface UploadCallback {
    void onSelected(@NotNull SingleUploadResultInfo singleUploadResultInfo);

    void onResult(@NotNull MultipleUploadResultInfo multipleUploadResultInfo);

    void onProgress(float x);
}
