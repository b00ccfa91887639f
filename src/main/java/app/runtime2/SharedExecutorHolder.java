package app.runtime2;

import com.google.gson.Gson;

public class SharedExecutorHolder {
    /**
     * Created eagerly when the class loads, so every caller shares this one Gson.
     */
    public static final Gson instance = new Gson();

    public static Gson getInstance() {
        return instance;
    }
}
