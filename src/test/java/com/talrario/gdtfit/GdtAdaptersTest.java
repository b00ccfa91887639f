/*
 * Checks that the ad loaders and the reward video ad pass a network with no fill back to the game
 * SDK's listeners, under Robolectric. The Recorder keeps each load result as one string, "loaded"
 * with the result count or the reason with its code, in arrival order. The results are checked
 * only after the main looper is idled, and the expected lists give the order in which the calls
 * were made.
 */
package com.talrario.gdtfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.cmcm.cmgame.ad.RewardAdListener;
import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.listener.IAdLoadListener;
import com.cmcm.cmgame.adnew.result.AbstractAdResult;
import com.talrario.gdtfit.loader.GdtInteractionLoader;
import com.talrario.gdtfit.loader.GdtNativeExpressLoader;
import com.talrario.gdtfit.source.GdtSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GdtAdaptersTest {

    private static class Recorder implements IAdLoadListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdLoaded(List<AbstractAdResult<?>> results) {
            events.add("loaded " + results.size());
        }

        @Override
        public void onAdFailed(String reason, int code, String msg) {
            events.add(reason + " " + code);
        }
    }

    @Test
    public void loadersReportTheNetworksNoFillToTheGameSdk() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Recorder recorder = new Recorder();
        GdtSource source = new GdtSource("app-1");
        // Both loaders share one GdtSource and the Recorder; each is expected to fail with reason
        // onNoAD and code 5004, in the order they were loaded.
        new GdtInteractionLoader(activity, new AdConfig("pos-1", 1), source, recorder, null).load();
        new GdtNativeExpressLoader(activity, new AdConfig("pos-2", 2), source, recorder, null).load();
        ShadowLooper.idleMainLooper();
        List<String> expected = new ArrayList<>();
        expected.add("onNoAD 5004");
        expected.add("onNoAD 5004");
        assertEquals(expected, recorder.events);
    }

    @Test
    public void rewardVideoIsNotShownWithoutAnAdAndReportsTheError() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        final List<String> events = new ArrayList<>();
        // Each callback appends its own name, so the final list also shows that show, reward,
        // click, complete and close never fire.
        RewardAdListener listener = new RewardAdListener() {
            public void setAdChannel(String channel) { events.add("channel " + channel); }
            public void onAdShow() { events.add("show"); }
            public void onReward() { events.add("reward"); }
            public void onAdClick() { events.add("click"); }
            public void onAdPlayComplete() { events.add("complete"); }
            public void onAdClose() { events.add("close"); }
            public void onAdError() { events.add("error"); }
        };
        GDTRewardAd ad = new GDTRewardAd(activity);
        // without ids nothing is requested
        ad.loadAd("", "", "game", "1");
        assertFalse(ad.showAd(listener));
        ad.loadAd("app-1", "code-1", "game", "1");
        ShadowLooper.idleMainLooper();
        // With ids the request is still not expected to fill under Robolectric, so this show also
        // returns false, and the two failed shows leave two channel-then-error pairs.
        assertFalse(ad.showAd(listener));
        ShadowLooper.idleMainLooper();
        List<String> expected = new ArrayList<>();
        expected.add("channel 优量汇");
        expected.add("error");
        expected.add("channel 优量汇");
        expected.add("error");
        assertEquals(expected, events);
    }
}
