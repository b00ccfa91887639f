package platform.app.ui.account.scan;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.tingshu.ui.active.scan.ScanActiveFragment;

/**
 * Opens the code scanner on the main screen's page stack: the program's scan page
 * {@link ScanActiveFragment} (the other version's own scanner activity is not in the build).
 */
public final class AccountLoginLauncher {

    private AccountLoginLauncher() {
    }

    public static void launch() {
        FragmentNavigator.getInstance().showFragment(ScanActiveFragment.getInstance(null, null));
    }
}
