/*
 * Tests two bars from kk.design.compose: KKGroupBar's selection, where a callback can veto a
 * change, and KKChipsBar's one-line collapse with a more icon when the chips do not fit. Both bars
 * are measured or clicked directly, without being laid out in the activity.
 */
package kk.design.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kk.design.KKTextView;

@RunWith(RobolectricTestRunner.class)
public class KKBarsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Item view that only stores the selected flag passed to bind, so the test can read each
     * child's state.
     */
    private static class ItemText extends KKTextView implements KKGroupBar.ItemView {
        boolean selected;

        ItemText(Activity activity) {
            super(activity);
        }

        @Override
        public void bind(@NonNull KKGroupBar.Item item, boolean selected) {
            this.selected = selected;
        }
    }

    @Test
    public void groupBarSelectsFirstThenTheTappedItemUnlessTheCallbackCancels() {
        KKGroupBar bar = new KKGroupBar(activity);
        List<String> events = new ArrayList<>();
        boolean[] cancel = {false};
        // Makes the item views, cancels a selection whenever onItemSelecting returns true, and
        // logs position, data and whether the user caused the change.
        bar.setCallback(new KKGroupBar.Callback2() {
            @NonNull
            @Override
            public KKGroupBar.ItemView createItemView(@NonNull ViewGroup parent, int index) {
                return new ItemText(activity);
            }

            @Override
            public boolean onItemSelecting(int position, @NonNull KKGroupBar.Item item, @Nullable Object customData, boolean byUser) {
                return cancel[0];
            }

            @Override
            public void onItemSelected(int position, @NonNull KKGroupBar.Item item, @Nullable Object customData, boolean byUser) {
                events.add(position + ":" + customData + ":" + byUser);
            }
        });
        KKGroupBar.Item first = new KKGroupBar.Item();
        first.key = 1;
        first.data = "a";
        KKGroupBar.Item second = new KKGroupBar.Item();
        second.key = 2;
        second.data = "b";
        // Setting the items selects the first one with byUser false, which is logged as 0:a:false.
        bar.setItems(Arrays.asList(first, second));

        ItemText firstView = (ItemText) bar.flowLayout.getChildAt(0);
        ItemText secondView = (ItemText) bar.flowLayout.getChildAt(1);
        assertSame(first, bar.getSelectedItem());
        assertTrue(firstView.selected);

        // A tap on the second item selects it with byUser true and rebinds both views with their
        // new flags.
        secondView.performClick();
        assertSame(second, bar.getSelectedItem());
        assertFalse(firstView.selected);
        assertTrue(secondView.selected);
        assertTrue(KKGroupBar.isChildSelected(bar, secondView));

        // With the callback returning true the tap is cancelled: the selection stays on the second
        // item and nothing more is logged.
        cancel[0] = true;
        firstView.performClick();
        assertSame(second, bar.getSelectedItem());
        assertEquals(Arrays.asList("0:a:false", "1:b:true"), events);
    }

    @Test
    public void chipsBarShowsTheMoreIconWhenChipsOverflowAndExpandsOnIt() {
        KKChipsBar bar = new KKChipsBar(activity);
        List<String> clicks = new ArrayList<>();
        bar.setOnChipsBarClickListener((chip, order, extra) -> clicks.add(order + ":" + extra));
        List<KKChipsBar.ChipModel> chips = new ArrayList<>();
        // Twelve chips with long labels cannot fit on one 300 px line, so the flow layout
        // overflows and the more icon shows.
        for (int i = 0; i < 12; i++) {
            chips.add(new KKChipsBar.ChipModel("x" + i, "chip number " + i));
        }
        bar.setChips(chips);
        int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        // The height is left unspecified, so the flow layout's measured height reflects its line
        // count before and after expanding.
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        bar.measure(width, height);
        assertTrue(bar.flowLayout.hasOverflow());
        assertEquals(View.VISIBLE, bar.moreIcon.getVisibility());
        int collapsedHeight = bar.flowLayout.getMeasuredHeight();

        // The more icon leaves single-line mode and hides itself; measuring again gives the taller
        // multi-line height.
        bar.moreIcon.performClick();
        bar.measure(width, height);
        assertFalse(bar.flowLayout.isSingleLineMode());
        assertEquals(View.GONE, bar.moreIcon.getVisibility());
        assertTrue(bar.flowLayout.getMeasuredHeight() > collapsedHeight);

        // setChips gives each model its chip view; a click reports the chip's order and its first
        // text, here 3 and x3.
        chips.get(3).chipView.performClick();
        assertEquals(Arrays.asList("3:x3"), clicks);
    }
}
