/*
 * A null-object HostPage: every method is a no-op or returns a fixed empty answer (false, "" or
 * null), so code holding it keeps running without a live page.
 */
package bridgecore;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import app.webbridge2.HostPage;

/**
 * The page a bridge holds once its own page is gone: it takes every call and does nothing.
 */
public class EmptyHostPage implements HostPage {

    @Override
    public void callback(JSONObject obj) {
    }

    @Override
    public void callback(String cmd, String result) {
    }

    /**
     * False tells the sender that the event reached no page.
     */
    @Override
    public boolean sendEvent(String event, String data) {
        return false;
    }

    @Override
    public void setWindow(String layout, String alpha, String navbarMode) {
    }

    @Override
    public void setForbidSlip(boolean forbid) {
    }

    /**
     * False: this page does not consume the back press.
     */
    @Override
    public boolean dealOnBackPressedReal() {
        return false;
    }

    @Override
    public String currentUrl() {
        return "";
    }

    @Override
    public void finish() {
    }

    /**
     * The fragment, context and keyboard view are all null here, so callers must null-check them
     * before use.
     */
    @Override
    public Fragment getBaseFragment() {
        return null;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public View getKeyboardView() {
        return null;
    }

    @Override
    public void attachKeyboardFragment(Fragment fragment) {
    }

    @Override
    public void onBridgeInit() {
    }
}
