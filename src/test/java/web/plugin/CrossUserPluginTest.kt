package web.plugin

import android.os.Bundle
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The web pages' user plugin, as WebPluginFactory registers it. */
@RunWith(RobolectricTestRunner::class)
class CrossUserPluginTest {

    @Test
    fun theUserInfoActionIsHandled() {
        assertTrue(CrossUserPlugin().onEvent("getUserInfo", Bundle()))
    }
}
