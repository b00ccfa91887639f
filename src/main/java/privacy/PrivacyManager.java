package privacy;

import com.lordaren.modular.component.service.privacy.IPrivacyService;

import router.Router;

/**
 * The app's way to the device's private information: it asks the privacy service the router
 * holds ("/privacy/service"); with no service, the answer is "".
 */
public final class PrivacyManager {

    private static final PrivacyManager INSTANCE = new PrivacyManager();

    private PrivacyManager() {
    }

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    public static PrivacyManager get() {
        return INSTANCE;
    }

    public static IPrivacyService getPrivacyService() {
        return Router.getInstance().getService(IPrivacyService.class);
    }

    public static IPrivacyService getService() {
        return getPrivacyService();
    }

    public String getPrivateInfo(IPrivacyService.PrivateInfoType type) {
        IPrivacyService service = getPrivacyService();
        String info = service == null ? null : service.getPrivateInfo(type);
        return info == null ? "" : info;
    }
}
