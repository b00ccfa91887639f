package router;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Test
    public void servicesAreFoundByPathAndByInterface() {
        Application app = RuntimeEnvironment.getApplication();
        Router.init(app);
        Object byPath = Router.getInstance().build("/arouter/service/interceptor").navigation();
        assertTrue(byPath instanceof InterceptorService);
        com.alibaba.android.arouter.facade.service.AutowiredService byType =
                Router.getInstance().getService(com.alibaba.android.arouter.facade.service.AutowiredService.class);
        assertNotNull(byType);
        assertSame(byType, Router.getInstance().navigation(com.alibaba.android.arouter.facade.service.AutowiredService.class));
    }
}
