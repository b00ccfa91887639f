/*
 * Checks the account picker that login opens when several past logins are kept. Two accounts are
 * stored through LoginHelper before the activity starts, and the test then opens the login entry
 * and reads the rows in order. Next it opens the edit list, ticks a row and deletes it, checking
 * both the stored logins and the rows shown. shownList must run after every page change, because
 * the RecyclerView only creates its child rows during a layout pass.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.base.ui.login.LoginHelper;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshuweb.ui.fragment.editlist.TsLoginListEditFrg;
import cn.zenrevik.ui.utils.AccountNavigator;

/** With several accounts kept, the login entry lists them; the edit list forgets the ticked one. */
@RunWith(RobolectricTestRunner.class)
public class TsLoginListFrgTest {

    /**
     * Adds a kuwo-type login with password "pw" to the recent logins; it runs before the activity
     * is built.
     */
    private static void keep(int uid, String account, String nickname) {
        UserInfo user = new UserInfo(account, "pw");
        user.setUid(uid);
        user.setNickname(nickname);
        user.setLoginType(UserInfo.LOGIN_TYPE_KUWO);
        LoginHelper.getInstance().addRecentLogin(user);
    }

    /**
     * Idles first so pending page changes finish, then measures and lays out the list at a fixed
     * 1080x1920 so its rows are bound; it always reads the page currently on top.
     */
    private static RecyclerView shownList() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = FragmentNavigator.getInstance().getTopFragment().getView().findViewById(R.id.rv_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Row means the laid-out child index, which is the order shown on screen.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_name_tv)).getText().toString();
    }

    @Test
    public void listsTheKeptAccountsAndTheEditListDeletesOne() {
        // An empty nickname makes this row show the account number instead, as the second row
        // assertion checks.
        keep(1, "13800000001", "");
        keep(2, "13800000002", "second");
        Robolectric.buildActivity(MainActivity.class).setup();

        AccountNavigator.jumpToLogin("", "");
        RecyclerView list = shownList();
        assertTrue(FragmentNavigator.getInstance().getTopFragment() instanceof TsLoginListFrg);
        // The newest first, by nickname else account, and the row that adds another account.
        assertEquals(3, list.getChildCount());
        assertEquals("second", name(list, 0));
        assertEquals("13800000001", name(list, 1));
        assertEquals("添加其他登录账号", name(list, 2));

        FragmentNavigator.getInstance().showFragment(TsLoginListEditFrg.newInstance());
        list = shownList();
        // Row 0 is the newest kept account (uid 2), so ticking it shows 1 selected of 2.
        list.getChildAt(0).performClick();
        TextView count = FragmentNavigator.getInstance().getTopFragment().getView().findViewById(R.id.edit_count_tv);
        assertEquals("已选1/2", count.getText().toString());
        FragmentNavigator.getInstance().getTopFragment().getView().findViewById(R.id.edit_delete).performClick();

        // One login is left, and it has uid 1, so the ticked uid 2 was the one removed.
        assertEquals(1, LoginHelper.getInstance().getRecentLogins().size());
        assertEquals(1, LoginHelper.getInstance().getRecentLogins().get(0).uid);
        // The edit list shows no add-account row, so a single kept account gives a single child.
        assertEquals(1, shownList().getChildCount());
    }
}
