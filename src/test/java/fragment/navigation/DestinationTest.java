/*
 * Checks that a Destination built from a route path resolves, through the router initialised
 * first, to the class name of the routed fragment, and that a path with no route makes the
 * constructor throw a NullPointerException.
 */
package fragment.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zenrevik.tingshu.sv.business.home.HomeFragment;
import router.Router;

@RunWith(RobolectricTestRunner.class)
public class DestinationTest {

    @Test
    public void aRoutePathNamesTheRoutedFragmentAndAnUnknownPathFails() {
        Router.init(RuntimeEnvironment.getApplication());
        assertEquals(HomeFragment.class.getName(), new Destination("/business_home/home/fragment", "tab", null).getClassName());
        assertThrows(NullPointerException.class, () -> new Destination("/nowhere/page", "tab", null));
    }
}
