package com.lordaren.lib_elbetix_core.contain;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.webbridge2.ActivityLifecycleListener;

/**
 * No-op IElbeTixWrapper: every call is accepted and ignored, so it can stand in where no real
 * wrapper exists and callers need no null checks.
 */
public class IElbeTixWrapperDefault implements IElbeTixWrapper {
    @Override
    public void dispatchPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void dispatchActivityOnResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void addBridgeProxy(@NonNull ActivityLifecycleListener proxy) {

    }

    @Override
    public void setBackGroundColor(int color) {


    }

    @Override
    public void reloadElbeTix(@NonNull String url) {

    }


    @Override
    public void updateElbeTixCookie(@NotNull List<WebCookieData> cookieDataList) {

    }

    @Override
    public void finishElbeTix() {

    }

}
