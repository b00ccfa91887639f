/*
 * Checks AutoCompleteEmailEdit in a bare activity. Typing the start of a domain after the @ should
 * make its adapter offer full addresses whose domain starts that way, in the adapter's own order.
 * Each added listener should hear the typed text once. EmailSuffixAdapter.suggestions is also
 * checked to give nothing for text with no local part before the @, or with no @ at all.
 */
package cn.zenrevik.ui.userinfo.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Filterable;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoCompleteEmailEditTest {

    @Test
    public void typedDomainStartOffersTheMatchingAddressesAndTellsListeners() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoCompleteEmailEdit edit = new AutoCompleteEmailEdit(activity);
        activity.setContentView(edit);
        edit.requestFocus();
        final List<String> seen = new ArrayList<>();
        edit.addListener(seen::add);

        edit.setText("lee@1");
        ((Filterable) edit.getAdapter()).getFilter().filter(edit.getText());
        for (int i = 0; i < 600 && edit.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ListAdapter adapter = edit.getAdapter();
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            offered.add((String) adapter.getItem(i));
        }
        // For lee@1 the offered domains are the ones starting with 1, in this order, each joined
        // to the local part lee.
        assertEquals(List.of("lee@163.com", "lee@126.com", "lee@139.com"), offered);
        assertEquals(List.of("lee@1"), seen);

        // An @ with nothing before it, and text with no @, both yield an empty list rather than
        // addresses.
        assertTrue(EmailSuffixAdapter.suggestions("@qq").isEmpty());
        assertTrue(EmailSuffixAdapter.suggestions("lee").isEmpty());
    }
}
