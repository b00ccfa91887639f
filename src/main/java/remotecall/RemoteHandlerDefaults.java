package remotecall;

import com.lordaren.karaoke.lib_remoteview.model.RequestModel;
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;
import com.lordaren.lib_elbetix_core.engine.action.IElbeTixAction;

import app.common.util.WebLogger;

/**
 * What an IElbeTixAction does with a routed request or a response when it takes none itself:
 * logs and drops it.
 */
public final class RemoteHandlerDefaults {
    private static final String TAG = "RemoteHandlerDefaults";

    private RemoteHandlerDefaults() {
    }

    public static void handleRequest(IElbeTixAction action, RequestModel request) {
        WebLogger.info(TAG, "handleRequest not taken by " + action + ": "
                + (request == null ? null : request.getCmd()));
    }

    public static void response(IElbeTixAction action, ResponseModel response) {
        WebLogger.info(TAG, "response not taken by " + action + ": "
                + (response == null ? null : response.getCode()));
    }
}
