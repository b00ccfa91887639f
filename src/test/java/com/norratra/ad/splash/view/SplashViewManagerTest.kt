/*
 * Uses recording callbacks to check two splash view managers. SplashViewManager gets a style view,
 * is attached by running SplashViewAttachTask synchronously, and is then driven through
 * SwipeCardGestureListener. VLSplashViewManager receives raw events, and the order of its
 * SplashAdCallback calls is compared as strings. The Pangle adapter only fills a constructor
 * argument of the VL manager.
 */
package com.norratra.ad.splash.view

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.adapter.pangle.splash.PangleSplashAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params
import com.norratra.ad.operation.config.OperationSplashConfig
import com.norratra.ad.operation.splash.view.manager.style.FixedWidthSplashView
import com.norratra.ad.operation.splash.view.manager.style.NoBottomBarSplashView
import com.norratra.ad.util.DisplayUtils2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The native splash's view (laid out by its style, ended by a tap or a successful swipe of its
 * card, each swipe told as action 33) and the VL splash view's events to its splash.
 */
@RunWith(RobolectricTestRunner::class)
class SplashViewManagerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Counts onFinish calls and keeps each action as a type/JSON pair, so the swipe payload can be
     * parsed afterwards.
     */
    private class Host : SplashViewManager.Callback {
        val actions = mutableListOf<Pair<Int, String>>()
        var finished = 0
        override fun onAction(type: Int, json: String) { actions.add(type to json) }
        override fun onFinish() { finished++ }
    }

    @Test
    fun styleViewIsLaidOutByStyleAndEndsOnASuccessfulSwipe() {
        val host = Host()
        val container = ConstraintLayout(app)
        val manager = SplashViewManager(app, container, FixedWidthSplashView(app), host)
        // Running the task directly attaches the style view to the container before the next line.
        SplashViewAttachTask(manager).run()

        val view = manager.splashView!!.getView()
        assertSame(view, container.getChildAt(0))
        assertEquals(View.VISIBLE, view.visibility)
        val lp = view.layoutParams as ConstraintLayout.LayoutParams
        // Both values are dp converted to pixels: 600dp of height and 80dp of bottom margin for
        // this style.
        assertEquals(DisplayUtils2.dipToPx(app, 600f), lp.height)
        assertEquals((80 * app.resources.displayMetrics.density).toInt(), lp.bottomMargin)

        val gestures = SwipeCardGestureListener(manager)
        // A failed swipe reports action 33 with its distance of 120.0 but does not finish. A
        // successful swipe reports again, finishes once and detaches the view from the container.
        gestures.onGestureResult(false, 30.0, 120.0, view, 1f, 2f)
        assertEquals(0, host.finished)
        assertEquals(33, host.actions[0].first)
        assertEquals(120.0, JSONObject(host.actions[0].second).getDouble("swipeDistance"), 0.0)
        gestures.onGestureResult(true, 45.0, 300.0, view, 1f, 2f)
        assertEquals(1, host.finished)
        assertEquals(2, host.actions.size)
        assertNull(view.parent)

        // This style is laid out wrap-content with no bottom margin, and a tap alone ends it by
        // detaching its view.
        val bare = SplashViewManager(app, ConstraintLayout(app), NoBottomBarSplashView(app), Host())
        SplashViewAttachTask(bare).run()
        val bareLp = bare.splashView!!.getView().layoutParams as ConstraintLayout.LayoutParams
        assertEquals(ConstraintLayout.LayoutParams.WRAP_CONTENT, bareLp.height)
        assertEquals(0, bareLp.bottomMargin)
        SwipeCardGestureListener(bare).onClick()
        assertNull(bare.splashView!!.getView().parent)
    }

    @Test
    fun vlViewTellsItsSplashTheCountDownTheSkipAndTheFallback() {
        val calls = mutableListOf<String>()
        val callback = object : SplashAdCallback {
            override fun onFallback() { calls.add("fallback") }
            override fun onCountDown(time: Int) { calls.add("countDown $time") }
            override fun onVideoStart() {}
            override fun onExpose(actionEntity: Int, clickId: String?, extraMsg: String?) {}
            override fun onClose(type: Int) { calls.add("close $type") }
            override fun onSkip() { calls.add("skip") }
            override fun onVideoComplete(type: Int) {}
            override fun onMuteChange(muted: Boolean) {}
            override fun onCustomAction(params: JSONObject) {}
        }
        val adapter = PangleSplashAdapter(app, AdNetworkEntry("MAD", "app", "splash_pos"), Params())
        // Every argument except the context, container, callback, config and adapter is null, zero
        // or false here, and the trailing lambda does nothing.
        val manager = VLSplashViewManager(
            app, null, FrameLayout(app), null, null, null, null, 0, callback, null,
            OperationSplashConfig(null), false, 0L, 0, adapter, 0L, false, null
        ) {}

        // A timeDown time of 5 reaches onCountDown as 5000.
        manager.onEvent("timeDown", JSONObject().put("time", 5))
        manager.onEvent("skip", JSONObject())
        manager.onDowngrade(false, 0)

        // The skip event gives skip and then close with type 1, and onDowngrade(false, 0) ends in
        // fallback, in that order.
        assertEquals(listOf("countDown 5000", "skip", "close 1", "fallback"), calls)
    }
}
