package imaging;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import kk.design.ImageLoader;
import kk.design.KKImageView;

/**
 * Image sources of KKImageView: what counts as empty, and loading a source into the view.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /** Null, an empty text and resource id 0 are empty sources. */
    public static boolean isEmptySource(@Nullable Object source) {
        if (source == null) {
            return true;
        }
        if (source instanceof CharSequence) {
            return ((CharSequence) source).length() == 0;
        }
        if (source instanceof Integer) {
            return (Integer) source == 0;
        }
        return false;
    }

    /** The source a view requests: text is trimmed, other sources are used as given. */
    @Nullable
    public static Object resolveSource(@Nullable KKImageView view, @Nullable Object source) {
        if (source instanceof CharSequence) {
            return source.toString().trim();
        }
        return source;
    }

    /**
     * Loads a source into the view through Glide, with the host (context, fragment or view) as
     * its owner. An empty source clears the view back to its placeholder.
     */
    public static void loadInto(KKImageView view, @Nullable Object source, @Nullable Object host) {
        if (isEmptySource(source)) {
            ImageLoader.clearImage(view);
            view.setImageDrawable(view.getPlaceholder());
            return;
        }
        if (!ImageLoader.loadImage(host, view, source)) {
            // No request manager for the host: the view itself owns the request.
            ImageLoader.loadImage(view, view, source);
        }
    }

    /** Loads a source into any image view, with the view as the request's owner. */
    public static void loadImage(ImageView view, @Nullable Object source) {
        if (view instanceof KKImageView) {
            ((KKImageView) view).loadImage(view.getContext(), source);
        } else if (!isEmptySource(source)) {
            ImageLoader.loadImage(view, view, source);
        }
    }
}
