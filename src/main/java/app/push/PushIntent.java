/*
 * Pairs push information with the Intent to launch for it; requestCode stays 0 until
 * setRequestCode is called.
 */
package app.push;

import android.content.Intent;

import com.lordaren.modular.component.push.bean.PushInfo;

public class PushIntent {
    public PushInfo pushInfo;
    public int requestCode;
    public Intent intent;

    public PushIntent(PushInfo pushInfo, Intent intent) {
        super();
        this.pushInfo = pushInfo;
        this.intent = intent;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
