package lib.core.ui.page.jump;

import cn.zenrevik.base.fragment.FragmentNavigator;

import lib.app.base.stat.psrc.PsrcInfo;
import router.Router;

/** The other version's page jumps: to the login page, and back to the main screen. */
public final class AccountLoginLauncher {
    private AccountLoginLauncher() {
    }

    /** Opens the program's login page (its route); psrc and from name the page that asked. */
    public static void jumpByPsrc(PsrcInfo psrc, String from) {
        Router.getInstance().build("/business_login/login").navigation();
    }

    /** The main screen has one layer and no tabs: every page over it closes, whichever tab is asked. */
    public static void jumpToTab(int tab) {
        FragmentNavigator navigator = FragmentNavigator.getInstance();
        while (navigator.back()) {
        }
    }
}
