package uploadlog;

/** Where the upload module's log lines go (info, warning, error); the result is not used. */
public interface UploadLogPrinter {
    int i(String tag, String msg);

    int w(String tag, String msg);

    int e(String tag, String msg);
}
