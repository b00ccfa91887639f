/*
 * Exercises the Dialog builder under Robolectric by building a dialog on a freshly set-up
 * Activity, showing it, and then inspecting its view tree through the package-visible
 * containerLayout and rootLayout fields. Shown text is collected by a depth-first walk of that
 * tree. Clicks are simulated on views, and the listeners passed to the builder record what
 * happened into local lists. Where a click may dismiss, the main looper is drained before
 * isShowing is checked, so any posted work has run.
 */
package kk.design.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.zenrevik.tingshu.lite.R;

@RunWith(RobolectricTestRunner.class)
public class DesignDialogTest {

    /**
     * Each test instance gets its own activity, taken through its start-up lifecycle by setup(),
     * so a dialog has a window to attach to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Walks the tree in pre-order, depth first, and adds each TextView's text (Buttons included,
     * being TextViews) while descending only into ViewGroups. The same list is filled and
     * returned, so the call can be used inline in an assertion.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void builtDialogShowsItsPartsAndTellsTheOptionClicked() {
        List<Integer> clicked = new ArrayList<>();
        Dialog dialog = Dialog.builder(activity, 11)
                .setTitle("提示")
                .addMessage("确定退出吗")
                .addMessage("")
                .addOption(new DialogOption.TextDialogOption(-1, "取消", (d, type, tag) -> clicked.add(type)))
                .addOption(new DialogOption.TextDialogOption(-2, "确定", (d, type, tag) -> clicked.add(type)))
                .create();
        dialog.show();
        assertTrue(dialog.isShowing());

        List<String> shown = texts(dialog.containerLayout, new ArrayList<>());
        // The expected list is six texts in tree order: the title, the first message, and each
        // option's label followed by an empty string.
        assertEquals(List.of("提示", "确定退出吗", "取消", "", "确定", ""), shown);

        // The click goes to the label's parent, so the option's click handling sits on its
        // container rather than on the label itself. Only -2 is recorded, so only the confirm
        // option's listener ran, and it received its own type.
        View confirm = (View) findByText(dialog.containerLayout, "确定").getParent();
        confirm.performClick();
        assertEquals(List.of(-2), clicked);
    }

    @Test
    public void tapOutsideCancelsOnlyWhenAllowedAndTheCloseIconTellsItsListener() {
        List<String> events = new ArrayList<>();
        Dialog dialog = Dialog.builder(activity, 11)
                .addText("内容")
                .setCancelableWithListener(false, d -> events.add("cancel"))
                .setTouchOutsideCloseListener(true, d -> events.add("close"))
                .create();
        dialog.show();
        // A click on the root layout acts as a tap outside the content. With cancelable set to
        // false the dialog must stay showing, and the looper is drained so that a posted dismissal
        // would already have shown up.
        dialog.rootLayout.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());

        View close = dialog.rootLayout.findViewById(R.id.kk_dialog_close_icon);
        assertNotNull(close);
        close.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Only "close" is recorded: the close icon dismisses through the touch-outside close
        // listener, and the cancel listener never fires.
        assertEquals(List.of("close"), events);
    }

    /**
     * Returns the first TextView, in depth-first pre-order, whose text equals the given string
     * exactly, or null if none matches. contentEquals compares the whole CharSequence, so "确定"
     * finds the option label and not the message "确定退出吗" that merely starts with it.
     */
    private static TextView findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findByText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
