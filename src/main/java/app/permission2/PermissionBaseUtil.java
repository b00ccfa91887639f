/*
 * Checks, requests and reacts to Android runtime permissions for a caller passed as a generic T,
 * which is expected to be an Activity or a Fragment. The check methods return true at once when
 * everything is granted. Otherwise they pass the missing permissions to the request methods of the
 * KaraokePermissionWrapper singleton and return false, so the caller waits for the platform
 * result. processPermissionsResult turns that result into a boolean. On any denial it shows a
 * dialog whose message depends on the request code and which offers to open the app's settings
 * page. Static fields remember the last dialog so the same dialog is not stacked twice.
 */
package app.permission2;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.component.utils.LogUtil;
import com.lordaren.modular.common.permission.KaraokePermissionWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kk.design.dialog.Dialog;
import kk.design.dialog.DialogOption;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.popup.ShowGateHolder;

@Deprecated
public class PermissionBaseUtil {
    /**
     * The requestCode passed to the last showMissingPermissionDialog call, which is the message
     * string resource id. It stays -1 until a dialog has been shown, and together with
     * missingPermissionDialog it suppresses showing the same dialog twice.
     */
    public static int dialogRequestCode = -1;
    /**
     * A weak reference, so this static field does not keep the last shown dialog, or the Activity
     * it was built on, alive. It is null before the first dialog.
     */
    public static WeakReference<Dialog> missingPermissionDialog = null;

    /**
     * Checks against the application context rather than a caller's Activity. Any exception thrown
     * by the check inside the try is treated as granted, and so is the case where checking is
     * disabled.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasPermission(String permission) {
        Context context = GlobalContext.getContext();
        if (context == null) {
            return false;
        }
        try {
            if (PermissionBaseUtil.isPermissionCheckEnabled()) {
                if (ContextCompat.checkSelfPermission(GlobalContext.getContext(), permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
                return true;
            } else {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
    }


    /**
     * Delegates with requestTopDesc set, so the wrapper's top-description variant receives
     * topDesc. onDismissCallback is not passed on along that path.
     */
    public static <T> boolean requestPermissionsWithDialog(T t, int requestCode, String[] permissions, CharSequence rationale, int topDesc, Function0<Unit> onDismissCallback) {
        return PermissionBaseUtil.requestPermissions(t, requestCode, permissions, rationale, topDesc, onDismissCallback, true);
    }

    /**
     * 申请权限
     *
     * @param requestCode  request code 权限检测
     * @param permissions  add permission array
     */
    public static <T> boolean requestPermissions(T t, int requestCode, String[] permissions, CharSequence rationale, int topDesc, Function0<Unit> onDismissCallback, boolean requestTopDesc) {
        // Returns true only when every permission is already granted or checking is disabled.
        // Otherwise the missing ones are requested and false is returned, so the caller must wait
        // for the result callback. Any exception is logged and yields false.
        try {
            if (isPermissionCheckEnabled()) {
                ArrayList<String> needRequestPermissions = new ArrayList<>();
                int i = 0;
                int grantedSize = 0;
                // Splits the input into granted and missing permissions. Example: for {CAMERA,
                // RECORD_AUDIO} with only CAMERA granted, grantedSize ends at 1,
                // needRequestPermissions holds RECORD_AUDIO, and only that permission is
                // requested. A t that is not an Activity is cast to Fragment, so any other type
                // throws ClassCastException, which the catch below handles.
                while (i < permissions.length) {
                    if (t instanceof Activity) {
                        if (((Activity) t).checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                            needRequestPermissions.add(permissions[i]);
                            i++;
                        } else {
                            grantedSize++;
                            i++;
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(((Fragment) t).getContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                            needRequestPermissions.add(permissions[i]);
                            i++;
                        } else {
                            grantedSize++;
                            i++;
                        }
                    }
                }

                // An empty array counts as all granted, since 0 equals 0.
                if (grantedSize == permissions.length) {
                    LogUtil.g("KaraokePermissionBaseUtil", "requestPermissions all PERMISSION_GRANTED");
                    return true;
                } else {
                    LogUtil.g("KaraokePermissionBaseUtil", "requestPermissions not all PERMISSION_UNGRANTED");
                    // From here on, permissions holds only the missing entries, and these are what
                    // the wrapper receives.
                    permissions = new String[needRequestPermissions.size()];
                    permissions = needRequestPermissions.toArray(permissions);
                    // With no wrapper instance nothing is requested, but false is still returned.
                    if (KaraokePermissionWrapper.INSTANCE != null) {
                        if (requestTopDesc) {
                            KaraokePermissionWrapper.INSTANCE.requestMultiPermissionDialogWithTopDesc(t, permissions, rationale, topDesc, requestCode);
                        } else {
                            // A null callback is replaced by a no-op lambda, so the wrapper always
                            // receives a non-null Function0.
                            KaraokePermissionWrapper.INSTANCE.requestMultiPermissionDialog(t, permissions, rationale, requestCode, onDismissCallback == null ? () ->
                            {
                                return null;
                            } : onDismissCallback);
                        }
                    }
                    return false;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            LogUtil.g("KaraokePermissionBaseUtil", "requestPermissions: exception occur");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The single-permission variant. It returns true when checking is disabled or the permission
     * is already granted; otherwise it asks the wrapper to request it and returns false. Any
     * caller type other than Activity or Fragment is logged and returns false without a request.
     * Unlike requestPermissions, exceptions are not caught here.
     */
    public static <T> boolean checkAndRequestPermission(T t, String permission, int requestCode, Function0<Unit> onDismissCallback) {
        if (!isPermissionCheckEnabled()) {
            return true;
        }
        if (t instanceof Activity) {
            if (ContextCompat.checkSelfPermission((Activity) t, permission) ==
                    PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                KaraokePermissionWrapper singleton = KaraokePermissionWrapper.INSTANCE;
                if (singleton != null) {
                    singleton.checkAndRequestSinglePermissionDialog(t, permission, requestCode, true, onDismissCallback == null ? () -> {
                        return null;
                    } : onDismissCallback);
                }
                return false;
            }
        } else if (t instanceof Fragment) {
            // getActivity is null when the Fragment is not attached. In that case nothing is
            // checked or requested and false is returned.
            FragmentActivity activity = ((Fragment) t).getActivity();
            if (activity == null) {
                return false;
            }
            if (ContextCompat.checkSelfPermission(activity, permission) ==
                    PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                KaraokePermissionWrapper singleton = KaraokePermissionWrapper.INSTANCE;
                if (singleton != null) {
                    singleton.checkAndRequestSinglePermissionDialog(t, permission, requestCode, true, onDismissCallback == null ? () -> {
                        return null;
                    } : onDismissCallback);
                }
                return false;
            }
        } else {
            LogUtil.b("KaraokePermissionBaseUtil", "checkAndRequestPermission: err for " + t);
            return false;
        }
    }

    /**
     * Builds a grant-results array that marks every permission as denied, in the same shape the
     * platform passes to onRequestPermissionsResult. Example: three permissions give {-1, -1, -1},
     * since PERMISSION_DENIED is -1. Null or empty input returns null, not an empty array.
     */
    public static int[] createDeniedResults(String[] permissions) {
        if (permissions != null && permissions.length != 0) {
            int size = permissions.length;
            int[] deniedResults = new int[size];
            for (int j = 0; j < size; ++j) {
                deniedResults[j] = PackageManager.PERMISSION_DENIED;
            }
            return deniedResults;
        }
        return null;
    }

    /**
     * requestCode is used as the string resource id of the dialog message, as
     * processPermissionsResult passes it. No cancel listener is given.
     */
    public static void showPermissionDialog(Activity activity, int requestCode, boolean isCancelable, @Nullable DialogInterface.OnClickListener clickListener) {
        showMissingPermissionDialog(activity, requestCode, isCancelable, clickListener, null);
    }

    /**
     * Builds a dialog with the permission_tip title, the message string whose id is requestCode,
     * and two options, handled by onKnowClicked and openAppSettings. If the previous dialog is
     * still showing with the same requestCode, nothing new is shown. A different code shows a
     * second dialog.
     */
    public static void showMissingPermissionDialog(final Activity activity, final int requestCode, boolean isCancelable, @Nullable DialogInterface.OnClickListener clickListener, @Nullable DialogInterface.OnClickListener cancelClickListener) {
        Dialog dialog;
        if (missingPermissionDialog != null && missingPermissionDialog.get() != null) {
            dialog = missingPermissionDialog.get();
        } else {
            dialog = null;
        }
        if (dialog != null && dialog.isShowing() && dialogRequestCode == requestCode) {
            LogUtil.g("KaraokePermissionBaseUtil", "showMissingPermissionDialog is show same activity: " + activity);
            return;
        }
        Dialog.DialogBuilder builder = Dialog.builder(activity, 11);
        builder.setTitle(activity.getString(PermissionStringRes.permission_tip));
        // getString throws Resources.NotFoundException when requestCode is not a valid string
        // resource id.
        builder.addText(activity.getString(requestCode));
        builder.addOption(new DialogOption.TextDialogOption(-1,
                activity.getString(PermissionStringRes.permission_know),
                (d, which, extra) -> onKnowClicked(activity, cancelClickListener, isCancelable, d, which, extra))
        );
        builder.addOption(new DialogOption.TextDialogOption(-2,
                activity.getString(PermissionStringRes.permission_to_go_setting),
                (d, which, extra) -> openAppSettings(activity, clickListener, d, which, extra))
        );
        // The dialog itself is always made non-cancelable. The isCancelable parameter only
        // decides, in onKnowClicked, whether the Activity is finished.
        builder.setCancelable(false);
        Dialog dialog2 = builder.create();
        dialog2.show();
        // Both fields are stored after show, so the duplicate check above finds this dialog while
        // it is still showing.
        missingPermissionDialog = new WeakReference<>(dialog2);
        dialogRequestCode = requestCode;
    }

    /**
     * Opens this app's details page in system Settings. If no Activity handles that intent, a long
     * toast built from the global context is shown instead. clickListener runs in both cases,
     * after the attempt. The dialog is not dismissed here.
     */
    public static void openAppSettings(Activity activity, DialogInterface.OnClickListener clickListener, DialogInterface d, int which, Object extra) {
        Intent intent;
        try {
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setFlags(268435456);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(GlobalContext.getContext(), GlobalContext.getContext().getResources().getString(PermissionStringRes.permission_setting_activity_not_found), Toast.LENGTH_LONG).show();
        }
        if (clickListener != null) {
            clickListener.onClick(d, which);
        }
    }

    /**
     * Runs the cancel listener first, then always dismisses the dialog. The Activity is also
     * finished, but only when isCancelable is true and its local class name does not contain
     * MainTabActivity, so an Activity with that name is never closed from here.
     */
    public static void onKnowClicked(Activity activity, DialogInterface.OnClickListener cancelClickListener, boolean isCancelable, DialogInterface d, int which, Object extra) {
        String name = activity.getLocalClassName();
        LogUtil.g("KaraokePermissionBaseUtil", "onClick: name=" + name);
        if (cancelClickListener != null) {
            cancelClickListener.onClick(d, which);
        }
        if (!name.contains("MainTabActivity") && isCancelable) {
            d.dismiss();
            activity.finish();
        } else {
            d.dismiss();
        }
    }

    /**
     * Returns true only when every entry in grantResults is granted. Request codes outside the
     * accepted set return false without a dialog. Null, empty or length-mismatched arrays skip the
     * checks, so the method returns true for them. On any denial a settings dialog is shown.
     * Exceptions raised inside the try are logged and give false.
     */
    public static <T> boolean processPermissionsResult(T t, int requestCode, String[] permissions, int[] grantResults, boolean isCancelable) {
        //check init
        if ((GlobalContext.isInitialized() && !(t instanceof Activity) && !(t instanceof Fragment))) {
            throw new IllegalArgumentException("processPermissionsResult -> failed, !(activity instanceof Activity) && !(activity instanceof Fragment), " + t);
        }
        try {
            boolean permissionsAllGranted = true;
            if (PermissionBaseUtil.isPermissionCheckEnabled()) {
                // The accepted request codes. Any other value, including 1, 6, 15, 24, 28 to 35
                // and negative codes, returns false immediately.
                switch (requestCode) {
                    case 0:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 25:
                    case 26:
                    case 27:
                    case 36:
                        break;
                    default:
                        return false;
                }

                if (grantResults != null && grantResults.length > 0 && permissions != null && permissions.length == grantResults.length) {
                    final boolean[] permissionsGranted = new boolean[grantResults.length];
                    final String[] reqPermissions = permissions;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            permissionsAllGranted = false;
                            permissionsGranted[i] = false;
                            if (t instanceof Activity) {
                                ((Activity) t).shouldShowRequestPermissionRationale(reqPermissions[i]);
                            } else {
                                ((Fragment) t).shouldShowRequestPermissionRationale(reqPermissions[i]);
                            }
                        } else {
                            permissionsGranted[i] = true;
                        }
                    }
                    if (!permissionsAllGranted) {
                        // Chooses the dialog message. Example: a denial for code 13 gives
                        // permission_micphone_setting_desciption. The accepted codes that have no
                        // case here (4, 5, 22 and 36) fall back to
                        // permission_other_settting_desciption, and code 5 may be changed below.
                        int titleTipResId = PermissionStringRes.permission_base_setting_desciption;
                        switch (requestCode) {
                            case 0:
                                titleTipResId = PermissionStringRes.permission_base_setting_desciption;
                                break;
                            case 10:
                            case 14:
                                titleTipResId = PermissionStringRes.permission_relay_game_setting_desciption;
                                break;
                            case 21:
                            case 9:
                            case 12:
                                titleTipResId = PermissionStringRes.permission_ktv_setting_desciption;
                                break;
                            case 7:
                                titleTipResId = PermissionStringRes.permission_live_setting_desciption;
                                break;
                            case 8:
                                titleTipResId = PermissionStringRes.permission_minivideo_setting_desciption;
                                break;
                            case 2:
                                titleTipResId = PermissionStringRes.permission_camear_setting_desciption;
                                break;
                            case 3:
                            case 13:
                            case 11:
                                titleTipResId = PermissionStringRes.permission_micphone_setting_desciption;
                                break;
                            case 16:
                                titleTipResId = PermissionStringRes.permission_save_photo;
                                break;
                            case 17:
                            case 18:
                            case 27:
                                titleTipResId = PermissionStringRes.permission_read_system_photo;
                                break;
                            case 19:
                                titleTipResId = PermissionStringRes.permission_free_flow_desc;
                                break;
                            case 20:
                                titleTipResId = PermissionStringRes.permission_camera_chat_deny;
                                break;
                            case 23:
                                titleTipResId = PermissionStringRes.permission_live_setting_location_reject_description;
                                break;
                            case 25:
                                titleTipResId = PermissionStringRes.permission_live_setting_camera_reject_description;
                                break;
                            case 26:
                                titleTipResId = PermissionStringRes.permission_live_setting_media_reject_description;
                                break;
                            default:
                                titleTipResId = PermissionStringRes.permission_other_settting_desciption;
                                break;
                        }

                        boolean showDialog = true;
                        // Trace: for {ACCESS_COARSE_LOCATION denied, CAMERA granted}, allOk stays
                        // true and locationPermissionGranted is false, so no dialog is shown, yet
                        // the method still returns false. If any other permission is denied, the
                        // live-setting message is used whatever happened to location.
                        if (requestCode == 5) {
                            // when only coarse location was denied, no settings dialog is shown
                            boolean allOk = true;
                            boolean locationPermissionGranted = true;
                            for (int i = 0; i < reqPermissions.length; i++) {
                                if (reqPermissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                        locationPermissionGranted = false;
                                    }
                                } else if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                    allOk = false;
                                }
                            }
                            if (allOk) {
                                if (!locationPermissionGranted) {
                                    showDialog = false;
                                }
                            } else {
                                titleTipResId = PermissionStringRes.permission_live_setting_desciption;
                            }
                        }
                        if (showDialog) {
                            if (t instanceof Activity) {
                                showPermissionDialog((Activity) t, titleTipResId, isCancelable, null);
                            } else {
                                // For a detached Fragment, getActivity is null.
                                // showMissingPermissionDialog then throws a NullPointerException
                                // at activity.getString, the catch below handles it, and the
                                // method returns false.
                                showPermissionDialog(((Fragment) t).getActivity(), titleTipResId, isCancelable, null);
                            }
                        }
                    }
                }
            }
            return permissionsAllGranted;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.g("KaraokePermissionBaseUtil", "processPermissionsResult: eror occur");
        }
        return false;
    }

    /**
     * Forwards a permission result code to the registered gate.
     */
    public static void reportPermission(int resultCode) {
        // The gate is the PermissionInterceptor that PermissionInitializer.execute stores in
        // ShowGateHolder.
        LogUtil.g("KaraokePermissionBaseUtil", "reportPermission: resultCode=" + resultCode);
        ShowGateHolder.INSTANCE.onPermissionResult(resultCode);
    }

    /**
     * Uses request code 2, which processPermissionsResult maps to the camera message on denial.
     */
    public static <A> boolean requestCameraPermission(A activity, Function0<Unit> onDismissCallback) {
        return checkAndRequestPermission(activity, Manifest.permission.CAMERA,
                2, onDismissCallback);
    }

    /**
     * The same CAMERA permission with code 4 and no dismiss callback. It requests the permission
     * when it is missing, not only checks it. Code 4 is accepted by processPermissionsResult but
     * gets the generic fallback message.
     */
    public static <A> boolean checkCameraPermission(A activity) {
        return checkAndRequestPermission(activity, Manifest.permission.CAMERA,
                4, null);
    }


    /**
     * Uses request code 17, which maps to permission_read_system_photo on denial.
     */
    public static <A> boolean requestReadStoragePermission(A activity, Function0<Unit> onDismissCallback) {
        return checkAndRequestPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                17, onDismissCallback);
    }

    /**
     * Uses request code 16, which maps to permission_save_photo on denial.
     */
    public static <A> boolean requestWriteStoragePermission(A activity, Function0<Unit> onDismissCallback) {
        return checkAndRequestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                16, onDismissCallback);
    }

    /**
     * Returns true unconditionally, so every method in this class takes its checking path.
     */
    public static boolean isPermissionCheckEnabled() {
        return true;
    }

}
