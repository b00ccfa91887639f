package lib.app.tingshu.protocol;

import lib.app.http.request.ProtocolRequest;
import lib.app.net.request.HttpRequestManager;
import lib.core.base.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the newest form of one of the program's texts; the page shows its built-in text until
 * then, and keeps it when the server does not answer with a JSON object.
 */
public final class ProtocolLoader {

    public interface Callback {
        /** data is the server's answer, its "data" the text as HTML; fromAssets: a copy shipped with the program. */
        void onLoaded(JSONObject data, boolean fromAssets);
    }

    private ProtocolLoader() {
    }

    /** Asks the server for request's text; callback hears it on the main thread (online: from the server). */
    public static void load(ProtocolRequest request, final Callback callback, boolean online) {
        if (request == null || !online) {
            return;
        }
        HttpRequestManager.execute(request.url, new HttpRequestManager.RequestCallback() {
            @Override
            public void onSuccess(String text) {
                try {
                    callback.onLoaded(new JSONObject(text), false);
                } catch (JSONException e) {
                    // the built-in text stays
                }
            }

            @Override
            public void onFailure(HttpResponse response) {
            }
        });
    }
}
