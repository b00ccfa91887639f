/*
 * Lifecycle-aware contract that supplies a UgcDetailInfo through getConfig.
 */
package fragment;

import app.webbridge2.ActivityLifecycleListener;

import ugc.UgcDetailInfo;

public interface KeyboardProvider extends ActivityLifecycleListener {

    UgcDetailInfo getConfig();

}
