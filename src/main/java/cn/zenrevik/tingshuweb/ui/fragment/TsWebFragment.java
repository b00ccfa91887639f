/*
 * Hosts a web page that reacts to pay results and can be given a chapter-download callback for its
 * script bridge. onCreate registers a pay observer, and onDestroy detaches it. The observer acts
 * only while this fragment is the top fragment, and then reloads the page with the returned web
 * URL. The callback reaches the script bridge on two paths: getJsInterface passes the stored value
 * to a new bridge, and setProvingCallBack also pushes it into a bridge that already exists.
 * Command-pop unregistration happens on destroy only when setCommandPop(true) was called.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.core.observers.PayObserver;
import cn.zenrevik.core.observers.adapter.PayObserverAdapter;
import cn.zenrevik.tingshuweb.web.TsJavaScriptInterfaceEx;
import cn.zenrevik.tingshuweb.web.TsWebJavaScriptInterfaceImpl;

import lib.app.command.pop.CommandPopManager;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.ui.album.callback.DownloadChaptersCallback;

public class TsWebFragment extends X5WebFragment {

    private static final String TAG = "TsWebFragment";

    /**
     * Created in onCreate; onDestroy must detach this same instance, or the manager keeps a
     * reference to a destroyed fragment.
     */
    private PayObserver payObserver;
    /**
     * Set by the caller; it decides whether onDestroy unregisters this fragment from
     * CommandPopManager.
     */
    private boolean isCommandPop;
    /**
     * Holds the callback so that a bridge created after setProvingCallBack still receives it
     * through getJsInterface.
     */
    private DownloadChaptersCallback provingCallBack;

    /**
     * Gives the fragment an empty arguments bundle, so getArguments() returns non-null.
     */
    public static TsWebFragment newInstance() {
        TsWebFragment tingshuWebFragment = new TsWebFragment();
        tingshuWebFragment.setArguments(new Bundle());

        return tingshuWebFragment;
    }

    @Override
    public boolean isNeedSkin() {
        return false;
    }

    @Override
    public boolean isNeedSwipeBack() {
        return false;
    }

    @Override
    protected TsJavaScriptInterfaceEx getJsInterface() {
        // Builds a new bridge with whatever callback is stored at this moment; a null callback is
        // passed through unchanged.
        return new TsWebJavaScriptInterfaceImpl(this, provingCallBack);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payObserver = new PayObserverAdapter() {

            @Override
            public void onPayUrl(String url) {
                // only the page currently on top handles the pay result
                Fragment curFragment = FragmentNavigator.getInstance().getTopFragment();
                if (curFragment != TsWebFragment.this) {
                    return;
                }

                // This flag is cleared before the URL check, so a result with a non-web URL still
                // clears it.
                bResumeReload = false;
                if (!TextUtils.isEmpty(url) && (url.toLowerCase().startsWith("http://") ||
                        url.toLowerCase().startsWith("https://"))) {
                    doRefresh(url);
                }
            }
        };
        // Paired with the detach in onDestroy under the same key.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_KWPAY, payObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_KWPAY, payObserver);
        // Unregisters only when the flag was set, mirroring a registration made elsewhere.
        if (isCommandPop) {
            CommandPopManager.getInstance().unregister(this);
        }
    }

    @Override
    public void onNewIntent(Bundle data) {
        super.onNewIntent(data);
    }

    public void setCommandPop(boolean isCommandPop) {
        this.isCommandPop = isCommandPop;
    }

    public void setProvingCallBack(DownloadChaptersCallback callback) {
        provingCallBack = callback;
        // Forwards the callback to a bridge that was already created; before the bridge exists,
        // getJsInterface supplies it instead.
        if (jsInterface != null && jsInterface instanceof TsWebJavaScriptInterfaceImpl) {
            ((TsWebJavaScriptInterfaceImpl) jsInterface).setProvingCallBack(callback);
        }
    }
}
