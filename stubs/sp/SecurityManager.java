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

/** The security engine's face: device checks, tokens and reports, answered by the native side. */
public abstract class SecurityManager {
    public final Context context;

    protected SecurityManager(Context context) {
        this.context = context;
    }

    public abstract void init();

    public abstract String getEmua(ClientInfo clientInfo);

    public abstract void requestEmua(ClientInfo clientInfo, EmuaCallback callback);

    public abstract String getEmuaEx(ClientInfo clientInfo);

    public abstract void requestEmuaEx(ClientInfo clientInfo, EmuaCallback callback);

    public abstract String getEmuaId(ReportClient reportClient);

    public abstract void uploadReport(Context context, ClientInfo clientInfo, ReportRequest request);

    public abstract boolean checkUiAutomatorActivity(Activity activity);

    public abstract boolean checkUiAutomatorView(View view);

    public abstract boolean isEmu();

    public abstract boolean isRoot();

    public abstract boolean isVA();

    public abstract String getSecretMsg(SecretRequest request, int type, String content);

    public abstract String getBlock(SecretRequest request);
}
