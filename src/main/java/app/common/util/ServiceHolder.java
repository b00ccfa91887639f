/*
 * Shares one default-configured Gson instance with all callers through a static field and getter.
 */
package app.common.util;

import com.google.gson.Gson;

public class ServiceHolder {

    public static final Gson service = new Gson();

    public static Gson getService() {
        return service;
    }
}
