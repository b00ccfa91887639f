// Stand-in for the Getui device-info module (com.getui.gtc.dim): written from this project's
// callers; not the vendor's code.
package com.getui.gtc.dim;

/**
 * Gives device values (ids, model, ...) by key, as the user's privacy consent allows. This
 * stand-in collects none, so every key gives null.
 */
public final class DimManager {

    private static final DimManager INSTANCE = new DimManager();

    private DimManager() {
    }

    public static DimManager getInstance() {
        return INSTANCE;
    }

    public Object get(String key) {
        return null;
    }

    public Object get(DimRequest request) {
        return get(request.key);
    }
}
