/*
 * Resolves the app service by routing to "/appbusiness/service" and casting the navigation result.
 */
package app.service;

import com.lordaren.modular.component.service.app.IAppService;

public final class AppServiceProvider {
    public static IAppService getAppService() {
        return (IAppService) router.Router.getInstance().build("/appbusiness/service").navigation();
    }
}
