/*
 * Opens the share settings from the settings page and checks the QQ Zone row in three states.
 * Signed out, a tap ends in a failure toast. After TencentOAuthUiListener completes with a token
 * and a display name is put in the cb_status_mark preferences, a fresh page shows that name. After
 * a tap confirmed in the KwDialog, the name, the tencent_qzone mark and the stored openid are all
 * cleared. top() idles the main looper before every read of the stack's top page.
 */
package cn.zenrevik.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshuweb.ui.fragment.TsSettingFrg;
import cn.zenrevik.ui.common.KwDialog;
import cn.zenrevik.ui.userinfo.TencentOAuthUiListener;

/** The settings page's share row opens the share accounts: a QQ sign-in marks QQ Zone, a confirmed tap drops it. */
@RunWith(RobolectricTestRunner.class)
public class ShareSettingFragmentTest {

    /**
     * Every read of the top page goes through here, so pending fragment transactions and posted
     * callbacks have run before the page is looked at.
     */
    private static Fragment top() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return FragmentNavigator.getInstance().getTopFragment();
    }

    @Test
    public void aSignInMarksQzoneAndAConfirmedTapDropsIt() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        FragmentNavigator.getInstance().showFragment(new TsSettingFrg());
        top().getView().findViewById(R.id.share_setting).performClick();
        assertTrue(top() instanceof ShareSettingFragment);
        View page = top().getView();

        page.findViewById(R.id.qzone_share_layout).performClick();
        // Called only for its looper idle, so the toast caused by the tap has appeared before its
        // text is read.
        top();
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());

        // Completing the listener with an openid, an access token and an expiry records the QQ
        // sign-in; commit then writes the display name synchronously, before any page reads it.
        new TencentOAuthUiListener(2).onComplete(new JSONObject()
                .put("openid", "A1").put("access_token", "T1").put("expires_in", "7776000"));
        SharedPreferences marks = App.getInstance().getSharedPreferences("cb_status_mark", 0);
        marks.edit().putString("qzonename", "听友").commit();
        // A new page is pushed so it is built after both the sign-in and the name exist; page is
        // then pointed at the new view, and the old one is no longer used.
        FragmentNavigator.getInstance().showFragment(new ShareSettingFragment());
        page = top().getView();
        assertEquals("听友", ((TextView) page.findViewById(R.id.tv_qzone_name)).getText().toString());

        page.findViewById(R.id.qzone_share_layout).performClick();
        KwDialog dialog = (KwDialog) ShadowDialog.getLatestDialog();
        // The confirmed OK button is what drops the account; the idle that follows lets the page
        // clear its name view before it is read.
        dialog.getOkButton().performClick();
        top();
        assertEquals("", ((TextView) page.findViewById(R.id.tv_qzone_name)).getText().toString());
        assertFalse(marks.getBoolean("tencent_qzone", false));
        assertEquals("", App.getInstance().getSharedPreferences("tencent_qzone", 0).getString("openid", ""));
    }
}
