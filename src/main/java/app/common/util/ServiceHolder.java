package app.common.util;

import nb.Service;

public class ServiceHolder {

    /**
     * Created once when the class loads; every caller gets this same instance.
     */
    public static final Service service = new Service();

    public static Service getService() {
        return service;
    }
}
