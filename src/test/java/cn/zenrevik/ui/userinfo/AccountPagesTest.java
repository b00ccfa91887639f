/*
 * Runs the account pages inside the main activity against a LocalAccountServer, which answers each
 * request by its f= name from the answers map and records every raw query in order. setUp starts
 * the server before building the activity, so the server address setting is already written when
 * pages are opened, and logs out any user. Each test puts its answers first, then opens a page
 * through AccountNavigator. It then awaits a view condition while pumping the main looper, since
 * the pages request on worker threads. Finally it checks the recorded queries and the page the
 * stack moved to.
 */
package cn.zenrevik.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.core.mod.manager.UserManager;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.userinfo.fragment.accountsecurity.UserInfoASMFragment;
import cn.zenrevik.ui.userinfo.fragment.accountsecurity.bind.ShowBindPhoneFragment;
import cn.zenrevik.ui.userinfo.fragment.register.EmailRegisterFinishFragment;
import cn.zenrevik.ui.userinfo.fragment.register.MobileRegisterFinishOrLoginFragment;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.ui.utils.psdinput.GridPasswordView;

/** The account pages on the main screen's page stack, talking to the account server of the setting. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    /**
     * A new server is made for each test; queries and answers are its own concurrent collections,
     * so entries put by a test are seen by the server's handler thread and queries it records are
     * seen by the test.
     */
    private LocalAccountServer server;
    private List<String> queries;
    private Map<String, String> answers;

    @Before
    public void setUp() throws Exception {
        // The 404-status body is the reply to any f= name that has no entry in answers.
        server = new LocalAccountServer("{\"status\":\"404\"}");
        queries = server.queries;
        answers = server.answers;
        NetworkStateUtil.refreshNetworkState(RuntimeEnvironment.getApplication());
        // as at a fresh start, nobody is logged in (an earlier test in this JVM may have logged a user in)
        UserManager.getUserInfoMgr().logout(1);
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until done (the pages load and hear the server on worker threads), or 30 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is 30 s of wall time; one idle before the first check lets work already
        // posted to the main thread count, and each later idle, 50 ms apart, runs callbacks that
        // worker threads have posted. On timeout it returns quietly, leaving the following
        // assertion to fail.
        long end = System.currentTimeMillis() + 30_000;
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns null unless the given page is a UserInfoASMFragment that already has a view, so
     * await conditions can poll before that page exists without a cast error.
     */
    private static TextView text(Object page, int id) {
        return page instanceof UserInfoASMFragment && ((UserInfoASMFragment) page).getView() != null
                ? ((UserInfoASMFragment) page).getView().findViewById(id) : null;
    }

    @Test
    public void theCodePageSendsAFullCodeToTheAccountServerAndClearsARefusedOne() throws Exception {
        // The login answer is a refusal with status 501, which the page is expected to meet by
        // clearing the entered code.
        answers.put("login", "{\"status\":\"501\",\"msg\":\"wrong code\"}\r\n");
        // The arguments come back in the query checked below: 1700 as tm, the phone as name, 9 as
        // from, login as f and mine as psrc.
        AccountNavigator.jumpToPhoneVerify("1700", "13800000000", "9", "login", "mine");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        MobileRegisterFinishOrLoginFragment page = (MobileRegisterFinishOrLoginFragment) FragmentNavigator.getInstance().getTopFragment();
        await(() -> page.getView() != null && page.getView().findViewById(R.id.verfication_code_phone) != null);
        GridPasswordView code = page.getView().findViewById(R.id.verfication_code_phone);

        // A four-digit code is not yet full, so no query is recorded; the fifth digit below
        // completes it.
        code.setPassword("1234");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, queries.size());

        code.setPassword("12345");
        // The wait covers both the recorded query and the refusal's effect, an emptied code box,
        // since the answer is handled only after the request has been recorded.
        await(() -> !queries.isEmpty() && "".equals(code.getPassWord()));
        assertEquals("f=login&name=13800000000&password=12345&tm=1700&from=9&psrc=mine", queries.get(0));
        assertEquals("", code.getPassWord());
    }

    @Test
    public void theSecurityPageShowsTheBoundPhoneAndOpensItsPage() throws Exception {
        // The bound mobile 13800001234 is expected on the page as 138****1234, its first three and
        // last four digits kept and the middle four masked.
        answers.put("bindInfo", "{\"status\":\"200\",\"mobile\":\"13800001234\",\"mobileStatus\":\"1\","
                + "\"email\":\"a@b.cn\",\"emailStatus\":\"1\",\"hasBind\":\"1\",\"thirdPwdModify\":\"1\"}\r\n");
        AccountNavigator.navigateToAccountSecurity(null);
        await(() -> {
            TextView shown = text(FragmentNavigator.getInstance().getTopFragment(), R.id.tv_encrypted_phone_number);
            return shown != null && "138****1234".equals(shown.getText().toString());
        });
        UserInfoASMFragment page = (UserInfoASMFragment) FragmentNavigator.getInstance().getTopFragment();
        // With the logout in setUp, the bindInfo query is expected to carry uid=0.
        assertTrue(queries.get(0).startsWith("f=bindInfo&uid=0"));
        TextView phone = page.getView().findViewById(R.id.tv_encrypted_phone_number);
        assertEquals("138****1234", phone.getText().toString());

        page.getView().findViewById(R.id.rl_encrypted_phone).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FragmentNavigator.getInstance().getTopFragment() instanceof ShowBindPhoneFragment);
        assertEquals("13800001234", FragmentNavigator.getInstance().getTopFragment().getArguments().getString("phone"));
    }

    @Test
    public void theChangePasswordRowVerifiesByWhatIsBoundNow() throws Exception {
        // Only the phone is bound here, so the change-password row must verify by phone and open
        // the mobile code page.
        answers.put("bindInfo", "{\"status\":\"200\",\"mobile\":\"13800001234\",\"mobileStatus\":\"1\","
                + "\"email\":\"\",\"emailStatus\":\"0\",\"hasBind\":\"1\"}\r\n");
        AccountNavigator.navigateToAccountSecurity(null);
        await(() -> {
            TextView shown = text(FragmentNavigator.getInstance().getTopFragment(), R.id.tv_encrypted_phone_number);
            return shown != null && "138****1234".equals(shown.getText().toString());
        });
        UserInfoASMFragment page = (UserInfoASMFragment) FragmentNavigator.getInstance().getTopFragment();
        page.getView().findViewById(R.id.rl_update_pwd).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FragmentNavigator.getInstance().getTopFragment() instanceof MobileRegisterFinishOrLoginFragment);

        // The phone is unbound and an email bound; back on the page, the row verifies by the email.
        answers.put("bindInfo", "{\"status\":\"200\",\"mobile\":\"\",\"mobileStatus\":\"0\","
                + "\"email\":\"a@b.cn\",\"emailStatus\":\"1\",\"hasBind\":\"1\"}\r\n");
        FragmentNavigator.getInstance().back();
        TextView phone = page.getView().findViewById(R.id.tv_encrypted_phone_number);
        // Back on the security page, bindInfo is asked a second time; waiting for that second
        // query and for the now empty phone field makes sure the page holds the new binding before
        // the row is tapped.
        await(() -> queries.size() >= 2 && phone.getText().length() == 0);
        page.getView().findViewById(R.id.rl_update_pwd).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FragmentNavigator.getInstance().getTopFragment() instanceof EmailRegisterFinishFragment);
        // The email page receives the bound address under the USEREMAIL argument key.
        assertEquals("a@b.cn", FragmentNavigator.getInstance().getTopFragment().getArguments().getString("USEREMAIL"));
    }
}
