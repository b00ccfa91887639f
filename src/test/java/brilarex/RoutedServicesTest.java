/*
 * Initialises the router over the test application and checks that it hands out each part's
 * service implementation by interface. For the web view and framework services it also checks
 * lookup by route path. Only types are checked, so whether the same instance is returned each time
 * is left open.
 */
package brilarex;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zenrevik.tingshu.sv.component.service.jalderel.JalderelService;
import com.lordaren.modular.component.service.framework.IFrameworkService;
import com.lordaren.modular.component.service.webview.IWebViewService;
import router.Router;

@RunWith(RobolectricTestRunner.class)
public class RoutedServicesTest {

    @Test
    public void routerServesThePartsServicesByInterfaceAndPath() {
        Router.init(RuntimeEnvironment.getApplication());

        // The interface lookup must yield this concrete implementation class, not just any
        // implementation of the interface.
        assertTrue(Router.getInstance().navigation(JalderelService.class) instanceof JalderelServiceImpl);
        assertTrue(Router.getInstance().navigation(IWebViewService.class) instanceof webview.WebViewServiceImpl);
        assertTrue(Router.getInstance().build("/webview/service").navigation() instanceof IWebViewService);
        assertTrue(Router.getInstance().navigation(IFrameworkService.class) instanceof framework.FrameworkService);
        assertTrue(Router.getInstance().build("/framework/service").navigation() instanceof IFrameworkService);
    }
}
