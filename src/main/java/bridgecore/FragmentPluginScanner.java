package bridgecore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import app.webbridge2.ActivityLifecycleListener;

/**
 * Finds the bridge proxies a web page's activity offers through its fragments: every fragment (and
 * child fragment) that is an ActivityLifecycleListener, in the order the fragment managers hold
 * them.
 */
public final class FragmentPluginScanner {
    private FragmentPluginScanner() {
    }

    public static List<ActivityLifecycleListener> collectPlugins(FragmentActivity activity) {
        List<ActivityLifecycleListener> plugins = new ArrayList<>();
        collect(activity.getSupportFragmentManager(), plugins);
        return plugins;
    }

    private static void collect(FragmentManager manager, List<ActivityLifecycleListener> plugins) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof ActivityLifecycleListener) {
                plugins.add((ActivityLifecycleListener) fragment);
            }
            if (fragment.isAdded()) {
                collect(fragment.getChildFragmentManager(), plugins);
            }
        }
    }
}
