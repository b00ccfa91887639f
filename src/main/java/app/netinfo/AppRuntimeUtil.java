/*
 * Keeps a cached network state for the app and answers network questions from it. ensureStarted
 * registers a connectivity receiver on first use, and its callbacks reread the active network
 * through refreshNetworkState. That method replaces the shared volatile currentState and, when the
 * state changed from an earlier one, notifies the single stateListener and then the listener list.
 * The query methods read this cache and fill it on first call, while the carrier and memory checks
 * ask system services directly.
 */
package app.netinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.base.os.info.NetworkType;
import com.tencent.base.os.info.ServiceProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.AppContextHolder2;

/**
 * The device's current network state, kept up to date by a connectivity receiver, and the
 * listeners told of each change.
 */
public final class AppRuntimeUtil {

    private static final AppRuntimeUtil INSTANCE = new AppRuntimeUtil();

    /**
     * Copy-on-write, so listeners can be added or removed while notifyListeners is iterating.
     */
    private static final List<AdPreloadManager> listeners = new CopyOnWriteArrayList<>();
    /**
     * One extra listener, notified before the list; setStateListener replaces it, and null clears
     * it.
     */
    private static volatile AdPreloadManager stateListener;
    private static volatile NetworkState2 currentState;
    private static volatile NetworkChangeReceiver receiver;

    /** True once the receiver is registered and the first state is read. */
    public volatile boolean isReady;

    private AppRuntimeUtil() {
    }

    public static AppRuntimeUtil getInstance() {
        return INSTANCE;
    }

    /** Registers the connectivity receiver once, so later changes update the state. */
    private static synchronized void ensureStarted() {
        // Returns when already registered or when the app context is not set yet, so a later call
        // tries again. Being synchronized keeps two threads from registering two receivers.
        if (receiver != null || AppContextHolder2.getContext() == null) {
            return;
        }
        receiver = new NetworkChangeReceiver() {
            @Override
            public void onNetworkChanged() {
                updateNetworkState();
            }
        };
        receiver.register();
        // The first read does not notify, so listeners never hear about the start-up state;
        // isReady is set only after it.
        refreshNetworkState(false, false, false);
        INSTANCE.isReady = true;
    }

    public static boolean isEnabled() {
        return INSTANCE.isReady;
    }

    /** Reads the active network again and tells the listeners when it changed. */
    public static boolean updateNetworkState() {
        return refreshNetworkState(false, false, true);
    }

    public static boolean refreshNetworkState(boolean supportDualMode, boolean force, boolean notify) {
        Context context = AppContextHolder2.getContext();
        if (context == null) {
            return false;
        }
        NetworkInfo info = null;
        // Any failure reading the connectivity service is treated as no active network.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            info = null;
        }
        NetworkState2 newState = NetworkState2.fromNetworkInfo(info, supportDualMode);
        NetworkState2 oldState = currentState;
        currentState = newState;
        // Example: a null old state with a new state returns true, yet nobody is notified below;
        // an equal new state returns false.
        boolean changed = oldState == null || !oldState.equals(newState);
        // Listeners hear only changes from a known state, and only when notify or force is set.
        if (changed && oldState != null && (notify || force)) {
            notifyListeners(oldState, newState);
        }
        return changed;
    }

    private static void notifyListeners(NetworkState2 oldState, NetworkState2 newState) {
        AdPreloadManager single = stateListener;
        if (single != null) {
            single.onNetworkStateChanged(oldState, newState);
        }
        for (AdPreloadManager listener : listeners) {
            listener.onNetworkStateChanged(oldState, newState);
        }
    }

    public static NetworkState2 getNetworkState() {
        ensureStarted();
        // If the start-up read did not happen (no context), it tries once more here. If there is
        // still nothing it returns NetworkState2.EMPTY, never null.
        NetworkState2 state = currentState;
        if (state == null) {
            refreshNetworkState(false, false, false);
            state = currentState;
        }
        return state != null ? state : NetworkState2.EMPTY;
    }

    public static NetworkState2 getNetInfo() {
        return getNetworkState();
    }

    public static boolean isNetworkAvailable() {
        return getNetworkState().isConnected();
    }

    /** Reads the state again first when refresh is set. */
    public static boolean isNetworkAvailable(boolean refresh, boolean supportDualMode) {
        // This refresh notifies listeners of any change it finds.
        if (refresh) {
            refreshNetworkState(supportDualMode, false, true);
        }
        return isNetworkAvailable();
    }

    public static boolean isWifi() {
        return getNetworkState().getType() == NetworkType.WIFI;
    }

    public static boolean isMobile() {
        NetworkType type = getNetworkState().getType();
        // Only the 2G to 5G mobile types count; WIFI or any other type gives false.
        return type == NetworkType.MOBILE_2G || type == NetworkType.MOBILE_3G
                || type == NetworkType.MOBILE_4G || type == NetworkType.MOBILE_5G;
    }

    /** The APN name of a mobile network, else "". */
    public static String getNetworkName() {
        return getNetworkState().getApnName();
    }

    /** The carrier of the SIM, found from its operator code. */
    public static ServiceProvider getServiceProvider() {
        Context context = AppContextHolder2.getContext();
        String operator = null;
        try {
            TelephonyManager tm = context == null ? null
                    : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            operator = tm == null ? null : tm.getSimOperator();
        } catch (Exception e) {
            operator = null;
        }
        // No telephony service, a failure, or an empty SIM operator gives NONE. Codes not listed
        // below give NEVER_HEARD.
        if (operator == null || operator.isEmpty()) {
            return ServiceProvider.NONE;
        }
        switch (operator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return ServiceProvider.CHINA_MOBILE;
            case "46001": case "46006": case "46009":
                return ServiceProvider.CHINA_UNICOM;
            case "46003": case "46005": case "46011":
                return ServiceProvider.CHINA_TELECOM;
            default:
                return ServiceProvider.NEVER_HEARD;
        }
    }

    public static ServiceProvider getMobileOperator() {
        return getServiceProvider();
    }

    /** Cell details are not read (they need the location permission): always "". */
    public static String getCellInfo() {
        return "";
    }

    /** The cell signal level is not read: 0. */
    public static int getCellSignalLevel() {
        return 0;
    }

    public static boolean isLowMemoryDevice() {
        Context context = AppContextHolder2.getContext();
        ActivityManager am = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // False when there is no context or no service.
        return am != null && am.isLowRamDevice();
    }

    public static AdPreloadManager getStateListener() {
        return stateListener;
    }

    public static void setStateListener(AdPreloadManager listener) {
        stateListener = listener;
    }

    public static void addListener(AdPreloadManager listener) {
        // Adding a listener also starts the receiver, so the listener hears later changes.
        ensureStarted();
        // Null and already-listed listeners are skipped, so the list holds each one once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void registerListener(AdPreloadManager listener) {
        addListener(listener);
    }

    public static void register(AdPreloadManager listener) {
        addListener(listener);
    }

    public static void addNetworkStateListener(AdPreloadManager listener) {
        addListener(listener);
    }

    public static void removeNetworkStateListener(AdPreloadManager listener) {
        // Removes from the list only; the single stateListener stays.
        listeners.remove(listener);
    }
}
