package shared.core.base.image.uri;

import android.net.Uri;

import com.facebook.common.util.UriUtil;

/** Addresses of pictures held by the app itself, in the form the image views load. */
public final class LocalImageUris {

    private LocalImageUris() {
    }

    /** A drawable of the app, by its resource id. */
    public static Uri fromResId(int resId) {
        return UriUtil.getUriForResourceId(resId);
    }
}
