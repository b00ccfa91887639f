package e20;

import com.bumptech.glide.load.DecodeFormat;

/**
 * Decode formats of the design image requests.
 */
public final class DecodeFormats {
    public static final DecodeFormat DEFAULT_FORMAT = DecodeFormat.PREFER_ARGB_8888;

    private DecodeFormats() {
    }
}
