/*
 * Adds each screen of this kind to the app's activity list when it is created and removes it when
 * it is destroyed, and reports its resume and pause to ActivityTracker.
 */
package cn.zenrevik.base.uilib.kwactivity;

import android.os.Bundle;

import com.zenrevik.skin.base.SkinBaseFragmentActivity;

import cn.zenrevik.base.utils.ActivityTracker;
import cn.zenrevik.player.App;

/** The other version's base for screens that host fragments: kept in the app's screen list. */
public class KwFragmentActivity extends SkinBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        // Pause is reported before the superclass pauses, mirroring resume, which is reported
        // after the superclass resumes.
        ActivityTracker.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.removeActivity(this);
    }
}
