/*
 * Tests three kk.design widget behaviours. The first is how the theme mode a scroll container gets
 * from XML reaches child text views. The second is how KKImageView's theme index sets its size,
 * and the third is how KKImageView avoids asking twice for the same image URL. Dark mode is read
 * from the drawable state through isDark.
 */
package kk.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zenrevik.tingshu.lite.R;
import kk.design.layout.KKNestedScrollView;

@RunWith(RobolectricTestRunner.class)
public class KKDesignWidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void darkThemeModeFromXmlReachesChildTextViews() {
        // Theme mode 2 given as an attribute makes both the container and a child added afterwards
        // show the dark state.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.kkThemeMode, "2").build();
        KKNestedScrollView scroll = new KKNestedScrollView(activity, attrs);
        KKTextView text = new KKTextView(activity);
        text.setText("听书");
        scroll.addView(text);

        assertTrue(isDark(scroll.getDrawableState()));
        assertTrue(isDark(text.getDrawableState()));

        // A child with its own mode keeps it when the parent changes.
        text.setThemeMode(1);
        scroll.setThemeMode(0);
        assertFalse(isDark(text.getDrawableState()));
        assertEquals(1, KKTheme.ThemeState.getAppliedMode(KKTheme.getThemeState(scroll)));
    }

    @Test
    public void imageThemeSizesTheViewAndAnInvalidThemeWrapsIt() {
        KKImageView image = new KKImageView(activity);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(image, new FrameLayout.LayoutParams(10, 10));
        float density = activity.getResources().getDisplayMetrics().density;

        // Theme 2 sets both sides to 48 dp, for example 96 px at density 2, replacing the 10 by 10
        // params it was added with.
        image.setTheme(2);
        assertEquals(Math.round(48 * density), image.getLayoutParams().width);
        assertEquals(Math.round(48 * density), image.getLayoutParams().height);

        // 7 is not a theme the view accepts: the width goes back to WRAP_CONTENT and themeIndex to
        // -1.
        image.setTheme(7);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, image.getLayoutParams().width);
        assertEquals(-1, image.themeIndex);
    }

    @Test
    public void sameImageSourceIsNotRequestedAgainWithinFifteenSeconds() {
        KKImageView image = new KKImageView(activity);
        // The first request for a URL returns true; after a successful result the same URL returns
        // false, so it is not loaded again.
        assertTrue(image.updateLoadingUrl("https://example.com/a.png"));
        image.onResult("https://example.com/a.png", true);
        assertFalse(image.updateLoadingUrl("https://example.com/a.png"));
        // A failed result clears it, so the next request goes ahead.
        image.onResult("https://example.com/a.png", false);
        assertTrue(image.updateLoadingUrl("https://example.com/a.png"));
        // An empty URL is still accepted as a new request.
        assertTrue(image.updateLoadingUrl(""));
    }

    /**
     * True when the state array holds the dark-mode attribute anywhere.
     */
    private static boolean isDark(int[] drawableState) {
        for (int state : drawableState) {
            if (state == R.attr.state_theme_mode_dark) {
                return true;
            }
        }
        return false;
    }
}
