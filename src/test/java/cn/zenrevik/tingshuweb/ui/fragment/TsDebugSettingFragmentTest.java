/*
 * Opens the debug settings page on MainActivity and checks two things. Its scan button starts
 * KsingScannerCodeActivity. One tap on its proxy label sets the static HttpRequest.allowProxy to
 * false and changes the label from its allowed text to its forbidden text.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.sing.ui.activity.KsingScannerCodeActivity;
import cn.zenrevik.tingshu.lite.R;

import lib.core.base.http.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TsDebugSettingFragmentTest {

    @Test
    public void theDebugPageOpensTheScannerAndTurnsTheProxyOff() {
        Robolectric.buildActivity(MainActivity.class).setup();
        TsDebugSettingFragment page = new TsDebugSettingFragment();
        FragmentNavigator.getInstance().showFragment(page);
        ShadowLooper.idleMainLooper();

        page.getView().findViewById(R.id.scan).performClick();
        // Read from the application's shadow, which records activities started in the app.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KsingScannerCodeActivity.class.getName(), started.getComponent().getClassName());

        TextView proxy = page.getView().findViewById(R.id.allow_proxy);
        // Before the tap the label shows the allowed state.
        assertEquals("当前:允许代理", proxy.getText().toString());
        proxy.performClick();
        assertFalse(HttpRequest.allowProxy);
        assertEquals("当前:禁止代理", proxy.getText().toString());
        // allowProxy is static and outlives this test, so it is set back to true for later tests
        // in the same JVM.
        HttpRequest.allowProxy = true;
    }
}
