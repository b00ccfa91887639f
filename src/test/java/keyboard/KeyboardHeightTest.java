/*
 * Tests that KeyboardHeight falls back to the min_keyboard_height dimension and keeps it in a
 * static field. A cached value is then returned without reading resources again.
 */
package keyboard;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardHeightTest {

    @After
    public void reset() {
        // The cache is static and 0 means not yet read; without this reset, a value from one test
        // would make the next test's first call skip the resources.
        KeyboardHeight.cachedKeyboardHeight = 0;
    }

    @Test
    public void readsTheMinimumHeightOnceAndKeepsIt() {
        Context context = RuntimeEnvironment.getApplication();
        int expected = context.getResources().getDimensionPixelSize(res.DimenRes.min_keyboard_height);
        assertEquals(expected, KeyboardHeight.getKeyboardHeight(context));
        assertEquals(expected, KeyboardHeight.cachedKeyboardHeight);
        // a height already known is not read again
        KeyboardHeight.cachedKeyboardHeight = 123;
        assertEquals(123, KeyboardHeight.getKeyboardHeight(context));
    }
}
