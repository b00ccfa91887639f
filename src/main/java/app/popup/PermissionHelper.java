/*
 * Collects runtime permission names, splits them into granted and pending lists by checking each
 * against the application context, and launches PermissionActivity in a new task when any remain
 * pending. Each new helper is stored in the static instance field, replacing the previous one, and
 * notifyResult clears it after reporting. requestPermissions must run first, because it creates
 * the three lists that isAllGranted, classifyPermissions and notifyIfDone read. Outcomes reach the
 * caller through the PermissionCallback given to setCallback, and an explanation popup can be
 * shown and dismissed alongside.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.tencent.component.utils.LogUtil;
import com.tencent.threadpool.ThreadPoolHelper;
import com.lordaren.modular.common.permission.PermissionActivity;

import app.core.AppContextHolder2;
import permissioncallbacks.PermissionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 权限帮助类，封装权限申请流程。
 */
public class PermissionHelper {
    /**
     * Most recently constructed helper; it is cleared only by notifyResult, and only when a
     * callback is set.
     */
    public static PermissionHelper instance;
    public int requestId;
    /**
     * A LinkedHashSet drops duplicate names and keeps first-seen order, so create(CAMERA, CAMERA,
     * RECORD_AUDIO) holds two entries and each is checked once.
     */
    public LinkedHashSet<String> allPermission;
    /**
     * The three lists stay null until requestPermissions runs, and each run replaces them with
     * fresh empty lists.
     */
    public List<String> grantedPermissions;
    public List<String> pendingPermissions;
    public List<String> deniedPermissions;
    public PermissionCallback callback;
    /**
     * Kept so dismissPopup can close the window; showPopupAsync assigns it from a pool thread.
     */
    public PopupWindow popupWindow;
    public Activity activity;
    public int requestCode;
    public CharSequence rationale;


    /**
     * 检查权限是否已授予。
     *
     * @param permission 权限名称
     * @return true 已授予，false 未授予
     */
    public static boolean isPermissionGranted(String permission) {
        // Uses the application context, so no Activity is needed; the check compares against
        // PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(AppContextHolder2.getContext(),
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 静态工厂方法，创建权限帮助实例。
     */
    public static PermissionHelper createWithId(int id, String... permissions) {
        // The id goes to requestId; the create variant uses 36 instead.
        return new PermissionHelper(id, permissions);
    }

    /**
     * 创建权限帮助实例。
     *
     * @param permissions 权限列表
     * @return PermissionHelper 实例
     */
    public static PermissionHelper create(String... permissions) {
        return new PermissionHelper(permissions);
    }

    /**
     * 构造函数，初始化权限列表。
     */
    public PermissionHelper(String... permissions) {
        this(36, permissions);
    }

    public PermissionHelper(int id, String... permissions) {
        requestId = id;
        allPermission = new LinkedHashSet<>();
        // Passing no permissions gives an empty set, which requestPermissions treats as nothing
        // pending and reports straight away through notifyIfDone.
        allPermission.addAll(Arrays.asList(permissions));

        instance = this;
    }

    /**
     * 设置权限申请回调。
     *
     * @param callback 权限回调
     * @return PermissionHelper 实例
     */
    public PermissionHelper setCallback(PermissionCallback callback) {
        this.callback = callback;

        // Returning this lets setters chain, as in create(p).setCallback(cb).setRationale(text).
        return this;
    }

    /**
     * 异步申请权限。
     */
    public void requestPermissionsAsync() {
        // The whole check and launch run on a pool thread, so when nothing is pending the callback
        // fires on that thread.
        ThreadPoolHelper.INSTANCE.execute(this::requestPermissions);
    }

    /**
     * 判断所有权限是否已授予。
     *
     * @return true 全部已授予，false 有未授予
     */
    public Boolean isAllGranted() {
        // A null list means requestPermissions has not run; an empty one means every permission
        // was already granted when it did.
        if (pendingPermissions == null || pendingPermissions.size() == 0) {
            return true;
        }
        // Re-checks each pending permission now and appends it to the granted or denied list; the
        // lists are not cleared here, so repeated calls append the same names again.
        classifyPermissions();

        // Example: pending [CAMERA], and the user grants it, so nothing lands in the denied list
        // and the result is true.
        return deniedPermissions == null || deniedPermissions.isEmpty();
    }

    /**
     * 设置权限请求码。
     *
     * @param code 请求码
     * @return PermissionHelper 实例
     */
    public PermissionHelper setRequestCode(int code) {
        this.requestCode = code;

        return this;
    }

    /**
     * 设置申请理由。
     *
     * @param rationale 理由 CharSequence
     * @return PermissionHelper 实例
     */
    public PermissionHelper setRationale(CharSequence rationale) {
        this.rationale = rationale;

        return this;
    }

    /**
     * 异步显示权限说明弹窗。
     *
     * @param context 上下文
     * @param title   弹窗标题
     * @param reason  弹窗内容
     */
    public void showPopupAsync(Context context, String title, String reason) {
        ThreadPoolHelper.INSTANCE.execute(() -> showPopup(context, title, reason));
    }

    /**
     * 显示权限说明弹窗。
     *
     * @param context 上下文
     * @param title   弹窗标题
     * @param reason  弹窗内容
     */
    private void showPopup(Context context, String title, String reason) {
        // The returned window is stored so dismissPopup can close it.
        popupWindow = PopupHelper.INSTANCE.showPopup(context, title, reason);
    }

    /**
     * 根据权限列表将其分类为已授予和未授予。
     */
    public final void classifyPermissions() {
        // Needs pendingPermissions and grantedPermissions to be non-null, which holds only after
        // requestPermissions; only the denied list is null-guarded.
        for (String permission : pendingPermissions) {
            if (isPermissionGranted(permission)) {
                grantedPermissions.add(permission);
            } else {
                if (deniedPermissions != null) {
                    deniedPermissions.add(permission);
                }
            }
        }
    }

    /**
     * 关闭权限说明弹窗。
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Nulling the field makes a second dismissPopup call do nothing.
            popupWindow = null;
        }
    }

    /**
     * 关闭弹窗并按授权结果通知回调，有回调时随后清理实例。
     */
    public void notifyResult() {
        dismissPopup();
        // Without a callback nothing is reported and the static instance stays set, although the
        // popup is still closed.
        if(callback == null){
            return;
        }

        if (isAllGranted()) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }

        // The static reference is dropped only after the callback has fired.
        instance = null;
    }

    /**
     * 如果有回调：没有待授权的权限或全部权限已授予时回调成功；
     * 否则未授权的权限列表不为空时回调失败；都不满足时清空回调。
     * */
    public final Boolean notifyIfDone() {
        if (callback == null) {
            return true;
        }

        // Example: all three permissions were granted at the start, so the granted count of 3
        // equals the total of 3 and success is reported.
        if (pendingPermissions.size() == 0 || allPermission.size() == grantedPermissions.size()) {
            callback.onGranted();

            return true;
        }

        // With no denied entries, the callback is dropped without being called and true is
        // returned.
        if (deniedPermissions == null || deniedPermissions.isEmpty()) {
            callback = null;

            return true;
        } else {
            callback.onDenied();

            // This is the only branch that returns false.
            return false;
        }
    }

    /**
     * Rebuilds all three lists on each call, so earlier results are discarded before the new split
     * and report.
     */
    public final void requestPermissions() {
        grantedPermissions = new ArrayList<>();
        pendingPermissions = new ArrayList<>();
        deniedPermissions = new ArrayList<>();

        //拿到已授权的权限和待授权的权限
        for (String permission : allPermission) {
            if (isPermissionGranted(permission)) {
                grantedPermissions.add(permission);
            } else {
                pendingPermissions.add(permission);
            }
        }

        //如果没有需要授权的权限，就直接结束
        if (pendingPermissions.isEmpty()) {
            // Everything was already granted, so the result is reported at once with no activity
            // shown.
            notifyIfDone();
        } else {
            //否则启动权限申请页面
            Context context = AppContextHolder2.getLaunchContext();

            // Only a context is passed, and the intent built below carries no extras or permission
            // names.
            startPermissionActivity(context);
        }
    }

    /**
     * 启动权限申请 Activity。
     *
     * @param context 上下文
     */
    public final void startPermissionActivity(Context context) {
        LogUtil.log("PermissionHelper", "startPermissionActivity");
        Intent intent = new Intent(context, PermissionActivity.class);

        // Starting an activity from a non-Activity context such as the launch or application
        // context requires FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
