package api;

/** Settings the upload module reads from the app. */
public interface ConfigProvider {
    String getString(String key, String defaultValue);

    long getElapsed();

    boolean isEnabled();
}
