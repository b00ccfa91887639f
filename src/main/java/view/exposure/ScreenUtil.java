package view.exposure;

import androidx.fragment.app.Fragment;

import java.util.WeakHashMap;

/**
 * Which pages are on screen: the component framework's fragments report their lifecycle here. A
 * fragment is on screen from its resume to its pause, and is forgotten when its view is destroyed.
 */
public final class ScreenUtil {

    private static final ScreenUtil INSTANCE = new ScreenUtil();

    /** Fragments that hold (or will hold) a view; true while on screen. */
    private final WeakHashMap<Fragment, Boolean> pages = new WeakHashMap<>();

    private ScreenUtil() {
    }

    public static ScreenUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void onFragmentCreate(Fragment fragment) {
        pages.put(fragment, Boolean.FALSE);
    }

    public synchronized void onFragmentResume(Fragment fragment) {
        pages.put(fragment, Boolean.TRUE);
    }

    public synchronized void onFragmentPause(Fragment fragment) {
        if (pages.containsKey(fragment)) {
            pages.put(fragment, Boolean.FALSE);
        }
    }

    public synchronized void onFragmentDestroyView(Fragment fragment) {
        pages.remove(fragment);
    }
}
