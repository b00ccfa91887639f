/*
 * Single-method callback that receives a non-null WebBridgeController.
 */
package app.ui2;

import org.jetbrains.annotations.NotNull;

import webbridge.WebBridgeController;

public interface WebEventListener {

    void onEvent(@NotNull WebBridgeController webBridgeController);
}
