package cn.zenrevik.ui.userinfo.helper;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * The account pages' one countdown before a verification code (or mail) may be sent again: it
 * counts down once a second on the main thread and tells its callback each count; a stopped count
 * goes on from where it stood.
 */
public class AgainCodeTimer {
    public interface AgainCodeCallback {
        void onTick(int count);
    }

    static final int SECONDS = 60;
    private static AgainCodeTimer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int count;
    private AgainCodeCallback callback;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count--;
            if (callback != null) {
                callback.onTick(count);
            }
            if (count > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static AgainCodeTimer getInstance() {
        if (instance == null) {
            instance = new AgainCodeTimer();
        }
        return instance;
    }

    /** Starts the count anew, told to callback. */
    public void start(AgainCodeCallback callback) {
        this.callback = callback;
        count = SECONDS;
        handler.removeCallbacks(tick);
        callback.onTick(count);
        handler.postDelayed(tick, 1000);
    }

    /** Starts the count anew on a resend button: disabled with the seconds left, then enabled. */
    public void start(TextView view) {
        start(forView(view));
    }

    /** Stops the count where it stands. */
    public void cancel() {
        handler.removeCallbacks(tick);
    }

    public void pause() {
        cancel();
    }

    public void pause(TextView view) {
        cancel();
        callback = null;
    }

    /** Goes on with a stopped count, if seconds are left. */
    public void resume() {
        handler.removeCallbacks(tick);
        if (count > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    public void resume(TextView view) {
        callback = forView(view);
        callback.onTick(count);
        resume();
    }

    private static AgainCodeCallback forView(final TextView view) {
        final WeakReference<TextView> ref = new WeakReference<TextView>(view);
        return new AgainCodeCallback() {
            @Override
            public void onTick(int count) {
                TextView view = ref.get();
                if (view == null) {
                    return;
                }
                if (count > 0) {
                    view.setEnabled(false);
                    view.setText("重新获取(" + count + "s)");
                } else {
                    view.setEnabled(true);
                    view.setText("重新获取");
                }
            }
        };
    }
}
