/*
 * Base activity that registers each instance with App, records the class of the most recently
 * resumed one as the launch activity, and routes incoming intents. Intents arriving while the
 * activity is not resumed are held and delivered from onResume. Each intent goes first to
 * NavigationManager, and only unconsumed ones reach the prepareIntent and handleIntent hooks.
 * Touch dispatch and configuration changes are also reported to EventCollector.
 */
package cn.zenrevik.base.uilib.kwactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;

import com.zenrevik.skin.base.SkinBaseActivity;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import app.base.ui.navigation.Navigable;
import app.base.ui.navigation.NavigableID;
import app.base.ui.navigation.NavigationManager;
import app.base.ui.navigation.NavigationMode;
import app.base.ui.navigation.NavigationSource;

public class KwActivity extends SkinBaseActivity implements Navigable {
    /**
     * Class of the last KwActivity to reach onResume; null until then or after that class is
     * destroyed.
     */
    private static Class<? extends Activity> launchActivity = null;

    public static Class<? extends Activity> getLaunchActivity() {
        Class<? extends Activity> cls = launchActivity;
        // With nothing recorded, MainActivity is returned instead.
        return cls == null ? MainActivity.class : cls;
    }

    public static void setLaunchActivity(Class<? extends Activity> cls) {
        launchActivity = cls;
    }

    private Intent pendingIntent;
    private boolean resumed;

    @Override // app.base.ui.navigation.Navigable
    public final NavigableID getNavigableID() {
        return NavigableID.NAVI_ROOT_ACTIVITY;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Stored before super.onCreate so onResume delivers the launch intent; onResume compares
        // against getIntent to skip prepareIntent for it.
        this.pendingIntent = getIntent();
        super.onCreate(bundle);
        App.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the record only when it names this class, so a different class resumed later
        // keeps its entry.
        if (getLaunchActivity() == getClass()) {
            setLaunchActivity(null);
        }
        super.onDestroy();
        App.removeActivity(this);
    }

    @Override // app.base.ui.navigation.Navigable
    public boolean onNavigate(NavigationSource source, NavigableID navigableId, NavigationMode mode) {
        return false;
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        // An intent carrying this extra registers the activity with NavigationManager even if it
        // is not yet resumed.
        if (intent.getStringExtra("__NAVIGATE_PARAS_KEY") != null) {
            NavigationManager.onActivityActive(this);
        }
        // When not resumed, only the latest intent is kept; an earlier buffered one is overwritten
        // and never delivered.
        if (this.resumed) {
            if (!NavigationManager.consumeNavigateIntent(intent)) {
                prepareIntent(intent);
                
                handleIntent(intent);
            }
        } else {
            // Deliver later, once the activity is resumed
            this.pendingIntent = intent;
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        // resumed is cleared after super.onPause, so any onNewIntent from here on is buffered
        // rather than handled.
        NavigationManager.onActivityInactive(this);
        super.onPause();
        this.resumed = false;
        AppInfo.updateActivityState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume overwrites the launch activity with this class.
        setLaunchActivity(getClass());
        NavigationManager.onActivityActive(this);
        this.resumed = true;
        if (this.pendingIntent != null) {
            if (!NavigationManager.consumeNavigateIntent(this.pendingIntent)) {
                // The launch intent was already read by the subclass's onCreate; only newer ones are prepared.
                if (this.pendingIntent != getIntent()) {
                    prepareIntent(this.pendingIntent);
                }
                handleIntent(this.pendingIntent);
            }
            // Cleared whether or not NavigationManager consumed it, so a buffered intent is
            // delivered at most once.
            this.pendingIntent = null;
        }
        AppInfo.updateActivityState();
    }

    /**
     * Subclass hook, called after prepareIntent for intents NavigationManager did not consume;
     * empty by default.
     */
    protected void handleIntent(Intent intent) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean res;

        // Reported before and after dispatch; the second call carries whether the event was
        // handled.
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        res = super.dispatchTouchEvent(ev);
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, res,false);
        return res;
    }

    /**
     * Subclass hook run before handleIntent, except for the activity's own launch intent; empty by
     * default.
     */
    protected void prepareIntent(Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
