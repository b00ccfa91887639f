package cn.zenrevik.ui.fragment;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.player.activities.MainActivity;

import app.core.message.observer.ObserverManager;

/**
 * Runs an action that opens or changes pages of the main screen only while the main screen is
 * there to take it, on the main thread after the page stack's waiting transactions; without the
 * main screen the action is dropped.
 */
public final class LoginGuard {

    /** An action on the main screen's pages: {@link #run} or, for {@link #check}, {@link #onPassed}. */
    public abstract static class FragmentCallback implements Runnable {
        @Override
        public void run() {
            onPassed();
        }

        public void onPassed() {
        }
    }

    private LoginGuard() {
    }

    /** Runs callback once the main screen is there, as {@link #execute} runs an action. */
    public static void check(FragmentCallback callback) {
        execute(callback);
    }

    public static void execute(final Runnable action) {
        ObserverManager.getInstance().runOnMain(new ObserverManager.Task() {
            @Override
            public void call() {
                MainActivity main = MainActivity.getInstance();
                if (main == null || main.isFinishing()) {
                    return;
                }
                FragmentNavigator.getInstance().refresh();
                action.run();
            }
        });
    }
}
