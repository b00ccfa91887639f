package shared.core.base.image.uri;

import android.net.Uri;

import com.facebook.common.util.UriUtil;

import java.io.File;

/** Addresses of pictures held by the app itself, in the form the image views load. */
public final class LocalImageUris {

    private LocalImageUris() {
    }

    /** A drawable of the app, by its resource id. */
    public static Uri fromResId(int resId) {
        return UriUtil.getUriForResourceId(resId);
    }

    /** A file on the device, by its path: its file:// address. */
    public static String fileUri(String path) {
        return Uri.fromFile(new File(path)).toString();
    }

    /** A drawable of the app, by its resource id written as digits: its res:/// address. */
    public static String resourceUri(String resId) {
        return UriUtil.LOCAL_RESOURCE_SCHEME + ":///" + resId;
    }
}
