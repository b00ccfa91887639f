package errors;

/**
 * The message shown for a failed or timed-out remote call, by its result code.
 */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    public static String getMessage(int code) {
        if (code == 0) {
            return "";
        }
        return "网络异常，请稍后重试(" + code + ")";
    }
}
