/*
 * Checks the router after Router.init on the Robolectric application. It finds services by path
 * through navigation and by interface through getService, and both must give the same instance.
 * The tests also check the router's own autowired and interceptor services and a path from the
 * component group. A path with no route must give null.
 */
package router;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.zenrevik.tingshu.sv.component.pop.PopServiceImpl;
import com.lordaren.modular.component.privacy.provider.PrivacyServiceImpl;
import com.lordaren.modular.component.service.privacy.IPrivacyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Before
    public void init() {
        Router.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void generatedTablesRouteServicesByPathAndByInterface() {
        Object byPath = Router.getInstance().build("/privacy/service").navigation();
        assertTrue(byPath instanceof PrivacyServiceImpl);
        // The interface lookup returns the object the path lookup produced, so the service exists
        // once.
        assertSame(byPath, Router.getInstance().getService(IPrivacyService.class));
    }

    @Test
    public void routerServicesAreTheProjectsAndUnknownPathsGiveNothing() {
        // A second application in the same process: the router is handed on to it.
        assertTrue(Router.getInstance().build("/arouter/service/autowired").navigation() instanceof AutowiredService);
        assertTrue(Router.getInstance().build("/arouter/service/interceptor").navigation() instanceof InterceptorService);
        // A path with no route gives null rather than throwing.
        assertNull(Router.getInstance().build("/nowhere/page").navigation());
    }

    @Test
    public void theComponentGroupServesThePopService() {
        assertTrue(Router.getInstance().build("/component/pop/pop_service").navigation() instanceof PopServiceImpl);
    }
}
