package cn.zenrevik.tingshu.sv.common.view

import android.os.Looper
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The root tabs' Lottie animations, loaded from the app's assets as the bottom bar loads them. */
@RunWith(RobolectricTestRunner::class)
class SvLottieViewTest {

    private fun loaded(name: String): SvLottieView {
        val view = SvLottieView(RuntimeEnvironment.getApplication())
        view.setAnimationFromFolder(name)
        // Lottie parses on its own thread and hands the composition to the main thread.
        for (i in 0 until 3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (view.composition != null) break
            Thread.sleep(10)
        }
        return view
    }

    @Test
    fun rootTabAnimationsLoadFromTheAssets() {
        for (name in listOf("root_bottom_bar_home", "root_bottom_bar_mine")) {
            assertNotNull(name, loaded(name).composition)
        }
    }
}
