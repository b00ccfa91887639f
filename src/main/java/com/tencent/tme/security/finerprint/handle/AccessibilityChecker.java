/*
 * Finds accessibility services that pass a filter and are also currently enabled, and returns
 * their package names. getInstalledServices keeps installed services that watch this app's package
 * or every package, hold a content, touch or gesture capability, and are not whitelisted.
 * getEnabledServices asks the manager for enabled services of any feedback type, and
 * getEnabledServicePackages intersects the two lists. Both list methods return null unless the
 * global accessibility setting reads 1. The static whitelist is a CopyOnWriteArrayList, so it can
 * be changed while another thread iterates it.
 */
package com.tencent.tme.security.finerprint.handle;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


public class AccessibilityChecker {
    /**
     * Starts with the TalkBack package; services from any listed package are dropped in
     * getInstalledServices.
     */
    public static List<String> whitelist = new CopyOnWriteArrayList<>();

    static {
        whitelist.add("com.google.android.marvin.talkback");
    }

    /**
     * Returns "" for a null context, when either list is null or empty, or on any Throwable. Names
     * are concatenated with no separator, so matches from "a.b" and "c.d" give "a.bc.d", and a
     * package with two matching services appears twice.
     */
    public static String getEnabledServicePackages(Context context) {
        String string = "";
        if (context == null) {
            return string;
        }
        try {
            List<AccessibilityServiceInfo> list = getInstalledServices(context);
            if (list == null || list.isEmpty()) {
                return string;
            }
            List<AccessibilityServiceInfo> list_en = getEnabledServices(context);
            if (list_en == null || list_en.isEmpty()) {
                return string;
            }
            StringBuilder _sb = new StringBuilder();
            for (AccessibilityServiceInfo info : list) {
                if (info == null) {
                    continue;
                }
                ResolveInfo resolveInfo = info.getResolveInfo();
                if (resolveInfo == null) {
                    continue;
                }
                ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                if (serviceInfo == null) {
                    continue;
                }
                String packageName = serviceInfo.packageName;
                // Membership is decided by List.contains, which uses
                // AccessibilityServiceInfo.equals against the enabled list.
                if (!list_en.isEmpty() && list_en.contains(info)) {
                    _sb.append(packageName);
                }
            }
            return _sb.toString();
        } catch (Throwable t) {
        }
        return string;
    }

    /**
     * Returns null, not an empty list, for a null context, accessibility switched off, no manager,
     * or nothing installed; it returns an empty list when services exist but none pass the
     * filters.
     */
    public static List<AccessibilityServiceInfo> getInstalledServices(Context context) {
        List<AccessibilityServiceInfo> list = null;
        if (context == null) {
            return list;
        }
        if (!isAccessibilityEnabled(context)) {
            return list;
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager == null) {
            return list;
        }
        List<AccessibilityServiceInfo> list_installed = accessibilityManager.getInstalledAccessibilityServiceList();
        if (list_installed == null || list_installed.isEmpty()) {
            return list;
        }
        list = new ArrayList<>();
        for (AccessibilityServiceInfo info : list_installed) {
            // The filters run in a fixed order: package scope, then capability, then whitelist.
            if (isPackageInService(info, context.getPackageName())) {
                boolean hasContent = hasContentCapability(info);
                if (!hasContent) {
                    continue;
                }
                boolean whiteList = isWhitelisted(info);
                if (whiteList) {
                    continue;
                }
                list.add(info);
            }
        }
        return list;
    }

    public static List<AccessibilityServiceInfo> getEnabledServices(Context context) {
        List<AccessibilityServiceInfo> list = null;
        if (context == null) {
            return list;
        }
        if (!isAccessibilityEnabled(context)) {
            return list;
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager == null) {
            return list;
        }
        // FEEDBACK_ALL_MASK counts services of every feedback type; whatever the manager returns
        // is passed back unchanged.
        return accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
    }

    /**
     * Returns false for a null info or a null or empty package name. Otherwise it needs an exact,
     * case-sensitive match against the service's package filter.
     */
    public static boolean isPackageInService(AccessibilityServiceInfo info, String str) {
        boolean z = false;
        if (info == null || str == null || str.isEmpty()) {
            return false;
        }
        String[] casePackageNames = info.packageNames;
        // a service without a package filter observes every package
        if (casePackageNames == null || casePackageNames.length == 0) {
            return true;
        }
        int length = casePackageNames.length;
        for (int i = 0; i < length; i++) {
            boolean contains = str.equals(casePackageNames[i]);
            if (contains) {
                return true;
            }
        }
        return z;
    }

    /**
     * Example: flags 32 returns false below API 24 and true from API 24 on; flags 1 or 2 returns
     * true on every level.
     */
    public static boolean hasContentCapability(AccessibilityServiceInfo info) {
        boolean z = false;
        if (info == null) {
            return z;
        }
        int api = Build.VERSION.SDK_INT;
        int flags = info.getCapabilities();
        // 1: retrieve window content, 2: touch exploration, 32: perform gestures (API 24+)
        if (api < Build.VERSION_CODES.N) {
            return (flags & 1) != 0 || (flags & 2) != 0;
        }
        return ((flags & 32) != 0) || ((flags & 1) != 0) || ((flags & 2) != 0);
    }

    /**
     * Expects info to carry a resolve info with a serviceInfo, because that chain is dereferenced
     * directly.
     */
    public static boolean isWhitelisted(AccessibilityServiceInfo info) {
        boolean z = false;
        String casePackageName;
        if (info == null) {
            return z;
        }
        if (whitelist == null || whitelist.isEmpty()) {
            return z;
        }
        casePackageName = info.getResolveInfo().serviceInfo.packageName;
        return whitelist.contains(casePackageName);
    }

    /**
     * Synchronized on the class. Returns false when the accessibility setting is off, because
     * getEnabledServices then returns null.
     */
    public static synchronized boolean hasEnabledServices(Context context) {
        boolean z = false;
        List<AccessibilityServiceInfo> service_enable;
        if (context == null) {
            return z;
        }
        service_enable = getEnabledServices(context);
        return (service_enable == null || service_enable.isEmpty()) ? z : true;
    }

    /**
     * Only the value 1 counts as enabled. A missing setting throws SettingNotFoundException and a
     * null context throws a NullPointerException; both are caught and give false.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        boolean z = false;
        int accessibility_status;
        try {
            accessibility_status = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), "accessibility_enabled");
            return accessibility_status == 1 ? true : z;
        } catch (Throwable t) {
                return z;
        }
    }
}
