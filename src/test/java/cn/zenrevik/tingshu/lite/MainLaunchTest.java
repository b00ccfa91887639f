/*
 * Drives MainActivity under Robolectric through each launch path and checks the fragments by tag,
 * with TAG_SPLASH first and TAG_ROOT after. Each test builds a fresh activity and waits for the
 * splash to go, either with a plain idle or with untilTheSplashEnds, which advances the main
 * looper's clock. The first-install flag in InstallTagManager decides whether the consent dialog
 * appears. Tests that skip consent set it to false first. The consent tests tap dialog buttons
 * found by their text, and the application's isInitialized shows whether startup work ran. The
 * bottom-bar test finds tab labels the same way and climbs to the clickable item.
 */
package cn.zenrevik.tingshu.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import app.filepath.InstallTagManager;
import cn.zenrevik.tingshu.lite.privacy.PrivacyActivity;
import cn.zenrevik.tingshu.lite.splash.SplashFragment;
import cn.zenrevik.tingshu.sv.business.ad.splash.SplashAdManager;
import cn.zenrevik.tingshu.sv.business.money.MoneyFragment;
import cn.zenrevik.tingshu.sv.business.root.RootFragment;
import cn.zenrevik.tingshu.sv.business.user.UserMineFragment;

/**
 * The launch: the manifest's MainApplication, then MainActivity's splash with the privacy gate
 * (first install: consent dialog; agree: root page; basic mode: PrivacyActivity), the cold-start
 * splash ad (with no ad server: none) and the root page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MainLaunchTest {

    /**
     * Before consent only the splash exists and the application is not initialized; tapping agree
     * initializes it, clears the first-install flag and replaces the splash with the root page.
     */
    @Test
    public void firstInstallAsksForConsentAndConsentOpensTheRootPage() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertTrue(InstallTagManager.INSTANCE.isFirstInstall());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fm = activity.getSupportFragmentManager();
        assertTrue(fm.findFragmentByTag("TAG_SPLASH") instanceof SplashFragment);
        assertNull(fm.findFragmentByTag("TAG_ROOT"));
        assertFalse(app.isInitialized());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        findText(dialog.getWindow().getDecorView(), "同意").performClick();
        // The splash needs looper time after the tap, so a single idle is not enough here.
        untilTheSplashEnds(fm);

        assertFalse(dialog.isShowing());
        assertTrue(app.isInitialized());
        // Agreeing is what records that the first start is over; later launches then skip the
        // dialog.
        assertFalse(InstallTagManager.INSTANCE.isFirstInstall());
        assertTrue(fm.findFragmentByTag("TAG_ROOT") instanceof RootFragment);
        assertNull(fm.findFragmentByTag("TAG_SPLASH"));
    }

    /**
     * Refusing starts PrivacyActivity without initializing the application. It leaves the
     * first-install flag set, so the next launch shows the dialog again.
     */
    @Test
    public void refusingOpensTheBasicModeAndAsksAgainNextTime() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意，进入基本功能模式").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric does not launch the started activity; the test reads the intent MainActivity
        // asked for.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(app.isInitialized());
        assertTrue(InstallTagManager.INSTANCE.isFirstInstall());
    }

    /**
     * With the flag cleared before the activity is built, no dialog is ever created, so
     * getLatestDialog returns null.
     */
    @Test
    public void aLaterStartSkipsTheConsent() {
        InstallTagManager.INSTANCE.setFirstInstall(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        untilTheSplashEnds(activity.getSupportFragmentManager());

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(((MainApplication) activity.getApplication()).isInitialized());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("TAG_ROOT") instanceof RootFragment);
    }

    /**
     * The log line with "true" marks the cold-start ad request. With nothing answering it, the
     * cold controller ends with no ad loaded and the splash hands on to the root page.
     */
    @Test
    public void theColdSplashAsksForTheAdAndWithNoAdHandsOnToTheRootPage() {
        InstallTagManager.INSTANCE.setFirstInstall(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        untilTheSplashEnds(fm);

        assertTrue(ShadowLog.getLogsForTag("SplashAdManager").stream()
                .anyMatch(item -> item.msg.equals("startFetchAndShowSplashAndAd 冷启动？true")));
        assertFalse(SplashAdManager.INSTANCE.getColdController().isAdLoaded());
        assertTrue(fm.findFragmentByTag("TAG_ROOT") instanceof RootFragment);
        assertNull(fm.findFragmentByTag("TAG_SPLASH"));
    }

    /** The root page's bottom bar: its money and mine tabs show their routed pages in the root page. */
    @Test
    public void theBottomBarOpensTheMoneyAndMineTabs() {
        InstallTagManager.INSTANCE.setFirstInstall(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        untilTheSplashEnds(fm);
        RootFragment root = (RootFragment) fm.findFragmentByTag("TAG_ROOT");

        // The label text sits in a child view, so clickable climbs to the tab item that owns the
        // listener.
        clickable(findText(root.requireView(), "赚金币")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's page lives in the root fragment's child manager, and it must be both present
        // and visible.
        assertTrue(root.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MoneyFragment && f.isVisible()));

        clickable(findText(root.requireView(), "我的")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(root.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof UserMineFragment && f.isVisible()));
    }

    /** The view whose click listener takes a tap on this view (a tab's label sits inside its item). */
    private static View clickable(View view) {
        // Climbs the parent chain; the view must have an ancestor with a click listener for this
        // to stop at a view.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Runs the main looper (the ad selection's timeout and the SDK's answers) until the splash is gone, or 10 s. */
    private static void untilTheSplashEnds(FragmentManager fm) {
        // The deadline is wall-clock time. Each pass moves the looper's fake clock 100 ms, so
        // scheduled timeouts fire. The loop stops as soon as the splash fragment is removed, and a
        // timeout is left for the later assertions to catch.
        long end = System.currentTimeMillis() + 10_000;
        while (fm.findFragmentByTag("TAG_SPLASH") != null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static View findText(View view, String text) {
        // Depth-first, so the first matching TextView in child order wins. contentEquals compares
        // characters, so a styled label still matches. The method returns null when nothing
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
