/*
 * Static holders for the Application, a default SdkInfo config and an optional GlobalStyle,
 * exposed to Java as fields.
 */
package appglobal

import android.app.Application
import app.report2.SdkInfo
import style.GlobalStyle

class AppGlobals {
    companion object {
        @JvmField
        internal var appContext: Application? = null;
        @JvmField
        var config: SdkInfo = SdkInfo();
        @JvmField
        var globalStyle: GlobalStyle? = null;
    }
}
