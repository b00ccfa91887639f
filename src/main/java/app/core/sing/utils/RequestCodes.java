package app.core.sing.utils;

/** The request codes of the user album's camera and crop pages. */
public final class RequestCodes {
    public static final int REQUEST_CAMERA = 171;
    public static final int REQUEST_CROP = 172;

    private RequestCodes() {
    }
}
