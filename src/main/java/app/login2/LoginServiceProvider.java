/*
 * Fetches the object the router builds for the "/login/service" path and hands it back as an
 * ILoginService.
 */
package app.login2;

import com.lordaren.modular.component.service.login.ILoginService;

import router.Router;

public final class LoginServiceProvider {

    public static ILoginService getLoginService() {
        Object obj = Router.getInstance().build("/login/service").navigation();
        // A null navigation result passes this cast as null, while an object of any other type
        // throws ClassCastException.
        return (ILoginService) obj;
    }
}
