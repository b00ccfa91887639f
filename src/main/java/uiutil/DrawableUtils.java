package uiutil;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;

import ui.design.ContextActivityFinder;

/**
 * Loads an image url into a Glide target, with request options the target adds itself.
 */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    /** A target that adds its own options to the request. */
    public interface ImageLoadCallback<T> {
        @NonNull
        RequestBuilder<T> applyOptions(@NonNull RequestBuilder<T> requestBuilder);
    }

    /** An empty url or a context that can no longer load leaves the target as it is. */
    @SuppressWarnings("unchecked")
    public static <T extends Target<android.graphics.drawable.Drawable> & ImageLoadCallback<android.graphics.drawable.Drawable>>
    void loadInto(Context context, T target, String url) {
        if (TextUtils.isEmpty(url) || ContextActivityFinder.isContextInvalid(context)) {
            return;
        }
        target.applyOptions(Glide.with(context).asDrawable().load(url)).into(target);
    }
}
