package cn.zenrevik.base.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * The page stack of the other version's main screen: pages (fragments) are opened on top of the
 * main layer in one container and closed back down to it. Each page is known by its tag, the
 * fragment's class name unless given. The main screen binds the container ({@link #bind}).
 */
public final class FragmentNavigator {
    private static final FragmentNavigator INSTANCE = new FragmentNavigator();

    private FragmentManager fragmentManager;
    private int containerId;
    private final List<String> tags = new ArrayList<>();
    private final List<Fragment> stack = new ArrayList<>();

    private FragmentNavigator() {
    }

    public static FragmentNavigator getInstance() {
        return INSTANCE;
    }

    /** Pages open in {@code containerId} of the activity from now on; the stack starts empty. */
    public void bind(FragmentActivity activity, int containerId) {
        this.fragmentManager = activity.getSupportFragmentManager();
        this.containerId = containerId;
        tags.clear();
        stack.clear();
    }

    // ---- opening

    public void showFragment(Fragment fragment) {
        showFragment(fragment, fragment.getClass().getName(), false);
    }

    public void showFragment(Fragment fragment, FragmentOptions options) {
        showFragment(fragment, fragment.getClass().getName(), options != null && options.keepBelowVisible);
    }

    /** Opens the page under its own tag (pages of one class told apart, for {@link #backTo}). */
    public void showFragment(Fragment fragment, String tag) {
        showFragment(fragment, tag, false);
    }

    private void showFragment(Fragment fragment, String tag, boolean keepBelowVisible) {
        if (fragmentManager == null || fragment == null) {
            return;
        }
        FragmentTransaction tx = fragmentManager.beginTransaction();
        Fragment top = getTopFragment();
        if (top != null && !keepBelowVisible) {
            tx.hide(top);
        }
        tx.add(containerId, fragment, tag);
        tx.commitAllowingStateLoss();
        tags.add(tag);
        stack.add(fragment);
    }

    // ---- closing

    /** Closes the top page; false when the main layer is already showing. */
    public boolean back() {
        if (fragmentManager == null || stack.isEmpty()) {
            return false;
        }
        FragmentTransaction tx = fragmentManager.beginTransaction();
        tags.remove(tags.size() - 1);
        tx.remove(stack.remove(stack.size() - 1));
        Fragment below = getTopFragment();
        if (below != null) {
            tx.show(below);
        }
        tx.commitAllowingStateLoss();
        return true;
    }

    /**
     * Closes pages down to the one with the tag, and that one too when {@code inclusive}; does
     * nothing when no page has the tag.
     */
    public void backTo(String tag, boolean inclusive) {
        int index = tags.lastIndexOf(tag);
        if (index < 0) {
            return;
        }
        int keep = inclusive ? index : index + 1;
        while (stack.size() > keep) {
            back();
        }
    }

    /** Brings the page stack up to date: transactions still waiting are carried out now. */
    public void refresh() {
        if (fragmentManager != null && !fragmentManager.isStateSaved()) {
            fragmentManager.executePendingTransactions();
        }
    }

    // ---- state

    /** The page on top, or null on the main layer. */
    public Fragment getTopFragment() {
        if (fragmentManager == null || stack.isEmpty()) {
            return null;
        }
        return stack.get(stack.size() - 1);
    }

    /** True when no page is open over the main layer. */
    public boolean isAtHome() {
        return stack.isEmpty();
    }
}
