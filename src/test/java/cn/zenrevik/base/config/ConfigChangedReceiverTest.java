/*
 * Checks that a config-changed broadcast reaches observers attached under the config key, and that
 * the config store reads values back per section. Each change is recorded as section/key. The
 * observer is attached to a process-wide manager, so each test detaches it again when done.
 */
package cn.zenrevik.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import cn.zenrevik.core.observers.ConfigObserver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConfigChangedReceiverTest {
    private final List<String> changes = new ArrayList<>();
    private final ConfigObserver observer = (section, key) -> changes.add(section + "/" + key);

    private void send(Intent intent) {
        // A real broadcast is sent, so the receiver is reached through its manifest registration;
        // idling the main looper delivers it before the assertions run.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void broadcastFromTheManifestReachesConfigObservers() {
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_CONF, observer);
        try {
            // The action string must match the manifest's filter for the receiver to run.
            send(new Intent("cn.zenrevik.tingshu.lite.action.ConfigChanged")
                .putExtra("section", "tingshu_setting").putExtra("key", "key_night"));
            assertEquals(List.of("tingshu_setting/key_night"), changes);
        } finally {
            ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_CONF, observer);
        }
    }

    @Test
    public void missingSectionIsEmptyAndOtherActionsAndDetachedObserversHearNothing() {
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_CONF, observer);
        // Calling onReceive directly skips manifest matching, so the receiver's own action check
        // is what ignores other.action. Without a section extra, the observer gets an empty
        // section, giving /k.
        new ConfigChangedReceiver().onReceive(RuntimeEnvironment.getApplication(),
            new Intent("cn.zenrevik.tingshu.lite.action.ConfigChanged").putExtra("key", "k"));
        new ConfigChangedReceiver().onReceive(RuntimeEnvironment.getApplication(),
            new Intent("other.action").putExtra("key", "x"));
        // After detaching, the late change reaches nobody, so /k is the only entry.
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_CONF, observer);
        new ConfigChangedReceiver().onReceive(RuntimeEnvironment.getApplication(),
            new Intent("cn.zenrevik.tingshu.lite.action.ConfigChanged").putExtra("key", "late"));
        assertEquals(List.of("/k"), changes);
    }

    @Test
    public void settingsReadBackBySection() {
        ConfigStore.setString("", "login_last_type", "phone", false);
        ConfigStore.setBoolean("push", "login_last_type", true, true);
        assertEquals("phone", ConfigStore.getString("", "login_last_type", ""));
        assertTrue(ConfigStore.getBoolean("push", "login_last_type", false));
        // A key never written returns the given default.
        assertEquals(7, ConfigStore.getInt("push", "absent", 7));
    }
}
