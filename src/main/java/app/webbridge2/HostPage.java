package app.webbridge2;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

/**
 * The page a web bridge serves: it takes the bridge's callbacks and events back to the page and
 * answers for the page's window, keyboard, back key and context. Platform, extend-model and
 * default action handling come from HostPageDefaults unless a page overrides them.
 */
public interface HostPage {

    void callback(JSONObject obj);

    void callback(String cmd, String result);

    boolean sendEvent(String event, String data);

    void setWindow(String layout, String alpha, String navbarMode);

    void setForbidSlip(boolean forbid);

    boolean dealOnBackPressedReal();

    String currentUrl();

    void finish();

    Fragment getBaseFragment();

    Context getContext();

    View getKeyboardView();

    void attachKeyboardFragment(Fragment fragment);

    void onBridgeInit();

    default int getPlatform() {
        return HostPageDefaults.getPlatform(this);
    }

    default void onExtendModelAdd() {
        HostPageDefaults.onExtendModelAdd(this);
    }

    default boolean handleAction(BridgeRequest request) {
        return HostPageDefaults.handleAction(this, request);
    }
}
