/*
 * Checks the two scenes of DefaultLoadingView against views it puts into a bare FrameLayout that
 * stands in for a page. In the full scene, initView, then startLoading, then an idle main looper
 * leave the text view visible with a running nine-frame animation as its background; stopLoading
 * hides that view and drops the background. In the half scene, startLoading on a page that was
 * never set up adds nothing, and initView adds one child.
 */
package com.lordaren.lib_elbetix_core.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lordaren.lib_elbetix_core.R;
import com.lordaren.lib_elbetix_core.ui.interfaces.LoadingScene;
import com.tencent.base.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultLoadingViewTest {

    @Test
    public void theFullSceneShowsTheTextAnimationWhileLoadingAndDropsItAfter() {
        Application app = RuntimeEnvironment.getApplication();
        Global.q(app);
        FrameLayout page = new FrameLayout(app);
        DefaultLoadingView loading = new DefaultLoadingView();

        loading.initView(page, LoadingScene.STATE_FULL_VIEW);
        loading.startLoading(page, LoadingScene.STATE_FULL_VIEW);
        // The checks follow an idle of the main looper, so anything startLoading posted there has
        // already run.
        shadowOf(Looper.getMainLooper()).idle();
        View text = page.findViewById(R.id.state_view_text);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.state_view_text_really).getVisibility());
        AnimationDrawable frames = (AnimationDrawable) text.getBackground();
        assertEquals(9, frames.getNumberOfFrames());
        assertTrue(frames.isRunning());
        assertNotNull(page.findViewById(R.id.state_view_img).getBackground());

        loading.stopLoading(page, LoadingScene.STATE_FULL_VIEW);
        assertEquals(View.GONE, text.getVisibility());
        // The background itself is cleared on stop, not only the view hidden, so the animation no
        // longer hangs on the text view.
        assertNull(text.getBackground());
    }

    @Test
    public void theHalfSceneDoesNothingBeforeInitAndIsAddedByIt() {
        FrameLayout page = new FrameLayout(RuntimeEnvironment.getApplication());
        // A fresh instance on an empty page: the child count of 1 below shows this call added
        // nothing before initView.
        new DefaultLoadingView().startLoading(page, LoadingScene.STATE_HALF_VIEW);
        new DefaultLoadingView().initView(page, LoadingScene.STATE_HALF_VIEW);
        assertEquals(1, page.getChildCount());
        assertNotNull(page.findViewById(R.id.web_half_loading_view));
    }
}
