package router;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The app's face of the router (ARouter): builds the postcard for a route path.
 */
public final class Router {

    private static final Router INSTANCE = new Router();

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }

    /** Fills the target's @Autowired fields from its intent extras or arguments. */
    public void inject(Object target) {
        ARouter.getInstance().inject(target);
    }

    /** The provider registered for this service type. */
    public <T> T navigation(Class<? extends T> service) {
        return ARouter.getInstance().navigation(service);
    }
}
