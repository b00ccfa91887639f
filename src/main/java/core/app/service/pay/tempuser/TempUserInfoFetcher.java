package core.app.service.pay.tempuser;

import core.framework.service.session.PlayerStatus;

/**
 * Gets the temporary user that pays without logging in (its uid and sid are kept in the settings,
 * see {@link PlayerStatus}); the pay server that makes such users is not in the program, so with
 * none kept the request fails.
 */
public final class TempUserInfoFetcher {
    /** The answer, with the page's callback that asked. */
    public interface Listener {
        void onSuccess(String callback);

        void onFail(String callback);
    }

    private static final TempUserInfoFetcher INSTANCE = new TempUserInfoFetcher();

    private TempUserInfoFetcher() {
    }

    public static TempUserInfoFetcher getInstance() {
        return INSTANCE;
    }

    public void request(Listener listener, String callback) {
        if (PlayerStatus.getCurrentUser() != null) {
            listener.onSuccess(callback);
        } else {
            listener.onFail(callback);
        }
    }
}
