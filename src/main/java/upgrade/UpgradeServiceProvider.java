/*
 * Resolves IUpgradeService by navigating the Router singleton to /upgrade/service and casting
 * whatever navigation returns.
 */
package upgrade;

import com.lordaren.modular.component.service.upgrade.IUpgradeService;

import router.Router;

public final class UpgradeServiceProvider {
   public static IUpgradeService getUpgradeService() {
      return (IUpgradeService)Router.getInstance().build("/upgrade/service").navigation();
   }
}
