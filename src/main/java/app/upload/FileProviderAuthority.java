package app.upload;

import androidx.annotation.NonNull;

/**
 * 业务自己配置的fileProvider的路径
 * @see ImagePickHelper#startCameraCaptureForActivity(int, Activity)
 * @see ImagePickHelper#startCameraCaptureForFragment(int, Fragment, Function0)
 *
 */
public class FileProviderAuthority implements AuthorityProvider {

    @NonNull
    @Override
    public String getAuthority() {
        // Must match the FileProvider authority declared in the manifest, or
        // FileProvider.getUriForFile fails when building the camera URI.
        return "com.tencent.tmetown.fileprovider";
    }

}
