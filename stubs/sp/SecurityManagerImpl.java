// Stand-in for part of the TME security SDK's Java side (its obfuscated package sp), written
// from this project's callers (com.tencent.tme.security.tmesec); the SDK's native engine is not here.
package sp;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import mp.ClientInfo;
import mp.EmuaCallback;
import mp.ReportClient;
import mp.ReportRequest;
import mp.SecretRequest;

/**
 * The engine over the native library. The library is not here: init leaves the engine not ready
 * (TMESec.isInitSuccess stays false), so TMESec answers every call itself and none of the calls
 * below is reached; they answer "nothing detected" and empty tokens.
 */
public class SecurityManagerImpl extends SecurityManager {
    public SecurityManagerImpl(Context context) {
        super(context);
    }

    @Override
    public void init() {
    }

    @Override
    public String getEmua(ClientInfo clientInfo) {
        return "";
    }

    @Override
    public void requestEmua(ClientInfo clientInfo, EmuaCallback callback) {
        callback.onError(-3000, NativeLibConfig.INIT_ERROR_MSG);
    }

    @Override
    public String getEmuaEx(ClientInfo clientInfo) {
        return "";
    }

    @Override
    public void requestEmuaEx(ClientInfo clientInfo, EmuaCallback callback) {
        callback.onError(-3000, NativeLibConfig.INIT_ERROR_MSG);
    }

    @Override
    public String getEmuaId(ReportClient reportClient) {
        return NativeLibConfig.ID_PREFIX + reportClient.getAppId() + "_";
    }

    @Override
    public void uploadReport(Context context, ClientInfo clientInfo, ReportRequest request) {
    }

    @Override
    public boolean checkUiAutomatorActivity(Activity activity) {
        return false;
    }

    @Override
    public boolean checkUiAutomatorView(View view) {
        return false;
    }

    @Override
    public boolean isEmu() {
        return false;
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public boolean isVA() {
        return false;
    }

    @Override
    public String getSecretMsg(SecretRequest request, int type, String content) {
        return NativeLibConfig.ID_PREFIX + request.getAppId() + "_";
    }

    @Override
    public String getBlock(SecretRequest request) {
        return "";
    }
}
