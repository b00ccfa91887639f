/*
 * Bundles a context, WebView creation parameters, a VirtualDisplay and an AccessibilityEventFilter
 * callback into one object, with a getter for each. The fields are public and not final, so
 * callers can replace them after construction. The constructor stores its arguments as given,
 * without null checks.
 */
package remoteview;

import android.content.Context;
import android.hardware.display.VirtualDisplay;

import com.lordaren.karaoke.lib_remoteview.model.WebViewCreationParamsModel;

import app.accessibility.AccessibilityEventFilter;

public class DisplayParams
{
	
	public Context context;
	
	public WebViewCreationParamsModel params;
	
	public VirtualDisplay display;
	
	public AccessibilityEventFilter callback;

    public DisplayParams(Context context, WebViewCreationParamsModel params, VirtualDisplay display, AccessibilityEventFilter callback) {
        this.context = context;
        this.params = params;
        this.display = display;
        this.callback = callback;
    }

    public AccessibilityEventFilter getCallback() {
        return callback;
    }

    public WebViewCreationParamsModel getParams() {
        return params;
    }

    public Context getContext() {
        return context;
    }

    public VirtualDisplay getDisplay() {
        return display;
    }
}
