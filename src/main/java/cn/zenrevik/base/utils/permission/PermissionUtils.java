package cn.zenrevik.base.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runtime permissions for the other version's screens. A request whose permissions are all held
 * succeeds at once; otherwise it waits for the screen to pass on the system's answer
 * ({@link #onRequestPermissionsResult}). A permission refused before goes through the request's
 * rationale first.
 */
public final class PermissionUtils {

    private static final class Pending {
        final Object host;
        final int requestCode;
        final String[] permissions;
        final PermissionCallback callback;

        Pending(Object host, int requestCode, String[] permissions, PermissionCallback callback) {
            this.host = host;
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.callback = callback;
        }
    }

    private static final List<Pending> pending = new ArrayList<>();

    private PermissionUtils() {
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        if (context == null) {
            return false;
        }
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static Activity activityOf(Object host) {
        if (host instanceof Activity) {
            return (Activity) host;
        }
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        return null;
    }

    /**
     * Asks for the permissions from a screen with no rationale: a permission refused before is
     * asked of the system again at once.
     */
    public static void requestPermissions(Object host, int requestCode, String[] permissions,
                                          PermissionCallback callback) {
        requestPermissions(host, requestCode, permissions, callback, null);
    }

    /** Asks for the permissions from a screen: an Activity or a Fragment. */
    public static void requestPermissions(final Object host, final int requestCode,
                                          final String[] permissions, final PermissionCallback callback,
                                          PermissionRationale rationale) {
        final Activity activity = activityOf(host);
        if (activity == null) {
            return;
        }
        if (hasPermissions(activity, permissions) || Build.VERSION.SDK_INT < 23) {
            callback.onSuccess(requestCode);
            return;
        }
        Runnable ask = () -> {
            synchronized (pending) {
                pending.add(new Pending(host, requestCode, permissions, callback));
            }
            if (host instanceof Fragment) {
                ((Fragment) host).requestPermissions(permissions, requestCode);
            } else {
                activity.requestPermissions(permissions, requestCode);
            }
        };
        boolean refusedBefore = false;
        for (String p : permissions) {
            refusedBefore |= activity.shouldShowRequestPermissionRationale(p);
        }
        if (refusedBefore && rationale != null) {
            rationale.onRationale(permissions, ask, () -> callback.onCancel(requestCode));
        } else {
            ask.run();
        }
    }

    private static Pending take(Object host, int requestCode) {
        synchronized (pending) {
            for (Iterator<Pending> it = pending.iterator(); it.hasNext(); ) {
                Pending p = it.next();
                if (p.requestCode == requestCode && (p.host == host || activityOf(p.host) == host)) {
                    it.remove();
                    return p;
                }
            }
        }
        return null;
    }

    /** Passes the system's answer on to the request's callback. */
    public static void onRequestPermissionsResult(Object host, int requestCode, String[] permissions, int[] grantResults) {
        Pending p = take(host, requestCode);
        if (p == null) {
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (granted) {
            p.callback.onSuccess(requestCode);
        } else {
            p.callback.onFail(requestCode, permissions, grantResults);
        }
    }

    /**
     * Back from a screen (such as the app's system settings) opened for a request: the request
     * succeeds if the permissions are now held.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Pending p;
        synchronized (pending) {
            p = null;
            for (Pending q : pending) {
                if (q.requestCode == requestCode && activityOf(q.host) == activity) {
                    p = q;
                    break;
                }
            }
        }
        if (p != null && hasPermissions(activity, p.permissions)) {
            take(p.host, requestCode);
            p.callback.onSuccess(requestCode);
        }
    }

    /** Drops the requests of a screen that is going away. */
    public static void onDestroy(Object host) {
        synchronized (pending) {
            for (Iterator<Pending> it = pending.iterator(); it.hasNext(); ) {
                Pending p = it.next();
                if (p.host == host || activityOf(p.host) == host) {
                    it.remove();
                }
            }
        }
    }
}
