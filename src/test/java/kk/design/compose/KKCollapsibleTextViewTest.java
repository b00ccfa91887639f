/*
 * Tests the collapsible text views. It covers MovieCollapsibleTextView's two-line collapse and its
 * listener, the colour and width KKCollapsibleTextView's button takes in each state, and the
 * button's response to short text. It also checks EmoTextview turning an emoji tag into an image
 * span. setUp gives AppContextHolder the application context before each test, which the movie
 * widget needs to size its button.
 */
package kk.design.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import core.AppContextHolder;
import cn.zenrevik.tingshu.sv.business.login.widget.EmoTextview;
import cn.zenrevik.tingshu.sv.business.movie.widget.MovieCollapsibleTextView;
import kk.design.internal.text.KKIconTextView;

@RunWith(RobolectricTestRunner.class)
public class KKCollapsibleTextViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() {
        // The movie widget sizes its button through DensityUtil, on the app's context.
        AppContextHolder.setApplicationContext(activity.getApplicationContext());
    }

    @Test
    public void movieIntroCollapsesToTwoLinesAndItsButtonTogglesIt() {
        MovieCollapsibleTextView text = new MovieCollapsibleTextView(activity);
        // 8 is the expanded limit: while collapsed the view reports 2, and expanding restores 8.
        text.setMaxLines(8);
        List<Boolean> changes = new ArrayList<>();
        text.setOnCollapseChangeListener((view, collapsed) -> changes.add(collapsed));

        assertTrue(text.isCollapsed());
        assertEquals(2, text.getMaxLines());

        // Only a tap on the collapsible button's icon id counts.
        text.onIconClick(new KKIconTextView.ClickInfo(1, null));
        assertTrue(changes.isEmpty());

        text.setCollapsed(false);
        assertEquals(8, text.getMaxLines());
        // Setting the same state twice notifies once, so only false and then true are recorded.
        text.setCollapsed(false);
        text.setCollapsed(true);
        assertEquals(2, text.getMaxLines());
        assertEquals(List.of(false, true), changes);
    }

    @Test
    public void theButtonTakesTheColorAndWidthOfEachNewState() {
        KKCollapsibleTextView text = new KKCollapsibleTextView(activity);
        // The first label is for the collapsed state and the second, shorter one for the expanded
        // state, which is why the width shrinks. refreshDrawableState gives the button its
        // collapsed colour before it is read.
        text.applyDefaultButtonStyle("展开全文", "收起");
        text.refreshDrawableState();
        KKCollapsibleTextView.TextWithIconDrawable button = (KKCollapsibleTextView.TextWithIconDrawable) text.collapsibleButtonDrawable;
        int collapsedColor = button.textColor;
        int collapsedWidth = button.getIntrinsicWidth();

        text.setCollapsed(false);
        assertTrue(button.textColor != collapsedColor);
        assertTrue(button.getIntrinsicWidth() < collapsedWidth);
    }

    @Test
    public void buttonIsDrawnOnlyWhileTextIsHiddenAndTakesTapsThen() {
        MovieCollapsibleTextView text = new MovieCollapsibleTextView(activity);
        text.setText("短");
        text.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        text.layout(0, 0, 600, text.getMeasuredHeight());
        // Short text on a 600 px line hides nothing, so the button refuses the click, yet it keeps
        // a width.
        assertFalse(text.hasHiddenLines());
        assertFalse(text.collapsibleButtonDrawable.handleClick(false));
        assertTrue(text.collapsibleButtonDrawable.getIntrinsicWidth() > 0);
    }

    @Test
    public void emotionTextShowsEmojiTagsAsMarks() {
        EmoTextview text = new EmoTextview(activity);
        // The text between the em tags turns into exactly one ImageSpan.
        text.setText("好[em]e100[/em]听");
        ImageSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ImageSpan.class);
        assertEquals(1, spans.length);
    }
}
