package bridgelog;

import com.google.gson.Gson;

/**
 * The one Gson the web bridge serialises its requests and responses with.
 */
public final class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getInstance() {
        return GSON;
    }

    public static Gson getsGson() {
        return GSON;
    }
}
