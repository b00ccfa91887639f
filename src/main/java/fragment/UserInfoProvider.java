/*
 * Lifecycle-aware contract that returns a UserInfo2 and reports a result for a cmtId and ugcId
 * pair, with work and delete types and optional text, answering through a String ResultCallback.
 */
package fragment;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.webbridge2.ResultCallback;
import app.webbridge2.ActivityLifecycleListener;

import ugc.UserInfo2;

public interface UserInfoProvider extends ActivityLifecycleListener {

    void reportResult(@NotNull Bundle bundle, long cmtId, long ugcId, long workType, long delType, @Nullable String text, ResultCallback<String> callback);
    UserInfo2 getUserInfo();
}
