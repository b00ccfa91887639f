/*
 * Checks that after Router.init, the IConfigService looked up by type is a ConfigServiceImpl and
 * is the same instance that navigating to /config/service returns. It then compares the service's
 * version name with the installed package's, treating a null version name as empty. Finally it
 * checks the default server environment, a false test-environment flag and a non-empty user agent.
 */
package app.config.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;

import com.lordaren.modular.component.service.config.IConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.transport.ServerConfig;
import router.Router;

@RunWith(RobolectricTestRunner.class)
public class ConfigServiceImplTest {

    @Test
    public void routedConfigServiceReportsProductionAndTheInstalledVersion() throws Exception {
        Router.init(RuntimeEnvironment.getApplication());
        IConfigService service = Router.getInstance().getService(IConfigService.class);
        assertTrue(service instanceof ConfigServiceImpl);
        // assertSame shows that lookups by type and by path share one instance rather than
        // creating new ones.
        assertSame(service, Router.getInstance().build("/config/service").navigation());

        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        // The expected value comes from the package manager, so the test follows whatever version
        // the manifest declares.
        assertEquals(info.versionName == null ? "" : info.versionName, service.getVersionName());
        assertEquals(ServerConfig.Environment2.DEFAULT.getName(), service.getEnvironmentName());
        assertFalse(service.isTestEnvironment());
        assertFalse(service.getUserAgent().isEmpty());
    }
}
