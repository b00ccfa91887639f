package plugin;

import android.content.Intent;

import webcore.JsBridgeCallback2;
import webplugin.PluginIntentHandler;

/**
 * The host of a web view's plugin engine: it takes the page calls that no plugin answers, and the
 * plugins' activity starts.
 */
public interface PluginHost extends JsBridgeCallback2 {

    int handlePluginIntent(PluginIntentHandler handler, Intent intent, byte requestCode);
}
