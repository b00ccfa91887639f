/*
 * Exercises BottomSheet through a minimal subclass and builder: Sheet supplies a header layout and
 * no body layout, and SheetBuilder.create returns a new Sheet. The tests set builder fields
 * directly, call build(), and then drive the sheet through its root and footer views. The main
 * looper is drained so posted lifecycle, cancel and dismiss callbacks arrive before the recorded
 * events are checked.
 */
package kk.design.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.tingshu.lite.R;
import lifecycle.DialogLifecycleListener;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetTest {

    static class Sheet extends BottomSheet {
        Sheet(Builder<?, ?> builder) {
            super(builder, false);
        }

        @Override
        public int id_getHeaderLayoutRes() {
            return R.layout.kk_internal_layout_dialog_component_header;
        }

        /**
         * Returns 0 instead of a layout resource; the tests only look at the header and the
         * footer.
         */
        @Override
        public int id_getBodyLayoutRes() {
            return 0;
        }
    }

    /**
     * The self-typed second parameter lets chained setters such as setCancelable return
     * SheetBuilder.
     */
    static class SheetBuilder extends BottomSheet.Builder<Sheet, SheetBuilder> {
        SheetBuilder(Context context) {
            super(context);
        }

        @Override
        public Sheet create() {
            return new Sheet(this);
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A tap on the footer cancels the sheet; the listeners get the sheet and the lifecycle is told. */
    @Test
    public void footerTapCancelsAndLifecycleIsReported() {
        // A single list shared by every callback kind, so the assertion also fixes their relative
        // order.
        List<String> events = new ArrayList<>();
        SheetBuilder builder = new SheetBuilder(activity);
        builder.lifecycleCallback = new DialogLifecycleListener() {
            @Override
            public void onDialogStart() {
                events.add("start");
            }

            @Override
            public void onDialogStop() {
                events.add("stop");
            }
        };
        // Records whether the cancel listener is handed the Sheet itself.
        builder.cancelListener = d -> events.add("cancel:" + (d instanceof Sheet));
        builder.dismissListener = d -> events.add("dismiss");
        builder.description = "关闭";
        // build() inflates the header from id_getHeaderLayoutRes and puts builder.description into
        // the footer's description text.
        Sheet sheet = builder.build();
        assertNotNull(sheet.root.findViewById(R.id.kk_dialog_component_header));
        assertEquals("关闭", ((TextView) sheet.footer.findViewById(R.id.txt_description)).getText().toString());

        sheet.show();
        ShadowLooper.idleMainLooper();
        sheet.footer.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.dialog.isShowing());
        // Lifecycle start and stop are both reported before the cancel listener runs, and dismiss
        // comes last.
        assertEquals(List.of("start", "stop", "cancel:true", "dismiss"), events);
    }

    /** A footer interceptor can keep the sheet open; a sheet not cancelable ignores taps outside. */
    @Test
    public void interceptorAndCancelable() {
        // A sheet that is not cancelable ignores the root click that stands for a tap outside.
        SheetBuilder builder = new SheetBuilder(activity).setCancelable(false);
        builder.cancelInterceptor = sheet -> true;
        // The footer is GONE, but performClick still reaches its listener, so only the
        // interceptor's true result keeps this sheet open.
        builder.footerVisible = false;
        Sheet sheet = builder.build();
        assertEquals(android.view.View.GONE, sheet.footer.getVisibility());
        sheet.show();
        sheet.root.performClick();
        sheet.footer.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(sheet.dialog.isShowing());

        // The same builder is reused with only the interceptor changed. The new sheet is still not
        // cancelable and its footer is still hidden, yet the footer click closes it, so that path
        // follows the interceptor and not the cancelable flag.
        builder.cancelInterceptor = s -> false;
        Sheet other = builder.build();
        other.show();
        other.footer.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(other.dialog.isShowing());
    }
}
