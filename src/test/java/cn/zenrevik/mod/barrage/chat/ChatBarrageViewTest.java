/*
 * Checks that ChatBarrageView shows one item at a time. An item passed to insert goes ahead of
 * those passed to addDanmaku, each shown item stays for a span of time, and its view goes to the
 * holder's recycle when it leaves. The Choreographer is paused and the frames helper advances the
 * main looper in 16 ms steps, so the test alone decides how much time passes. The ItemViewHolder
 * builds fixed 100 by 40 item views and records the ones given back.
 */
package cn.zenrevik.mod.barrage.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import g.a.a.d.b.d_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatBarrageViewTest {
    /**
     * Views given back through recycle; its size shows how many items have left the screen.
     */
    private final List<View> recycled = new ArrayList<>();
    private ChatBarrageView view;

    /** Runs the view's frames for ms (one refresh each 16 ms, as the display's frames would). */
    private void frames(long ms) {
        // Requests a refresh before each 16 ms step. For example, frames(100) runs 7 steps (t = 0
        // to 96) and so covers 112 ms.
        for (long t = 0; t < ms; t += 16) {
            view.startRefresh();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private d_2 last() {
        // The child added last is the item currently shown; getDanmaku gives the item it was built
        // for.
        return ((IChatItemView) view.getChildAt(view.getChildCount() - 1)).getDanmaku();
    }

    @Test
    public void danmakusShowOneAtATimeAndLeaveAfterTheirTime() {
        // With the Choreographer paused, frame callbacks run only when the looper clock is
        // advanced in frames.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ChatBarrageView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(400, 600));
        view.setItemViewHolder(new ItemViewHolder() {
            @Override
            public View createView(LayoutInflater inflater, d_2 danmaku) {
                ChatItemLinearLayout item = new ChatItemLinearLayout(inflater.getContext());
                item.addView(new TextView(inflater.getContext()), 100, 40);
                item.setDanmaku(danmaku);
                return item;
            }

            @Override
            public ViewGroup.MarginLayoutParams createLayoutParams() {
                return new ViewGroup.MarginLayoutParams(100, 40);
            }

            @Override
            public void recycle(View itemView) {
                recycled.add(itemView);
            }
        });
        d_2 first = new d_2();
        d_2 second = new d_2();
        d_2 urgent = new d_2();
        view.start();
        view.addDanmaku(first);
        view.addDanmaku(second);
        view.insert(urgent);

        frames(100);
        assertEquals(1, view.getChildCount());
        assertSame(urgent, last());
        // The live size drops by one as each item is shown: two items wait while the inserted one
        // is on screen.
        assertEquals(2, view.getLiveDanmakuSize());

        frames(3000);
        // After 3120 ms (112 + 3008) the inserted item is still the only child, so its time on
        // screen lasts past 3 s.
        assertEquals(1, view.getChildCount());
        frames(500);
        // By 3632 ms the inserted item has left and first has taken its place as the single child.
        assertSame(first, last());
        assertEquals(1, view.getLiveDanmakuSize());
        frames(500);
        assertEquals(1, view.getChildCount());
        // One view has been recycled, and first is still the only child on screen.
        assertEquals(1, recycled.size());

        frames(3500);
        // A further 3.5 s takes first off the screen and shows second, leaving no item waiting.
        assertSame(second, last());
        assertEquals(0, view.getLiveDanmakuSize());
    }
}
