/*
 * Reads values from the gtc dim library's DimManager by string key, casting each result to String.
 * The methods differ in how they handle failure. getDimValue215, getDimValue111 and getDimValue31
 * return "" on any Throwable, getDimValue71 returns null on an Exception, getDimValue183 logs and
 * returns "", and the rest let exceptions reach the caller. The four synchronized methods share
 * the class monitor, so their lookups never overlap.
 */
package com.igexin.push.extension.distribution.gws.util;

import android.os.Build;

import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.lordaren.modular.component.privacy.PrivateInfoStatic;

public final class DimUtils {

    public static synchronized String getDimValue215() {
        try {
            // A ClassCastException from a non-String value is caught here too and becomes "".
            return (String) DimManager.getInstance().get(new DimRequest.Builder().key("dim-2-1-5-1").useExpiredCacheForReserve(true).build());
        } catch (Throwable ignored) {
        }
        return "";
    }

    public static synchronized String getDimValue111() {
        try {
            return (String) DimManager.getInstance().get(new DimRequest.Builder().key("dim-2-1-1-1").useExpiredCacheForReserve(true).build());
        } catch (Throwable ignored) {
        }
        return "";
    }

    private static synchronized String getDimValue31() {
        try {
            return (String) DimManager.getInstance().get(new DimRequest.Builder().key("dim-2-1-3-1").useExpiredCacheForReserve(true).build());
        } catch (Throwable ignored) {
        }
        return "";
    }

    public static synchronized String getDimValue114() {
        // Unlike the other synchronized lookups this has no catch, so DimManager failures and cast
        // errors propagate.
        return (String) DimManager.getInstance().get(new DimRequest.Builder().key("dim-2-1-1-4").useExpiredCacheForReserve(true).build());
    }

    public static String getDimValue71() {
        try {
            // Catches only Exception, so an Error still propagates; the failure result here is
            // null, not "".
            return (String) DimManager.getInstance().get("dim-2-1-7-1");
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String getDimValue183() {
        try {
            // This request sets storageCacheValidTime(0L) instead of useExpiredCacheForReserve,
            // and its failures are logged rather than silently dropped.
            return (String) DimManager.getInstance().get(new DimRequest.Builder().key("dim-2-1-18-3").storageCacheValidTime(0L).build());
        } catch (Throwable t) {
            GwsLogger.logError(t);
        }

        return "";
    }

    public static String getDimValue91() {
        return (String) DimManager.getInstance().get("dim-2-1-9-1");
    }

    public static String getDimValue111Alt() {
        return (String) DimManager.getInstance().get("dim-2-1-11-1");
    }

    private static String getModel() {
        return PrivateInfoStatic.getModel();
    }

    private static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    private static String getDimValue221() {
        return (String) DimManager.getInstance().get("dim-2-1-22-1");
    }
}
