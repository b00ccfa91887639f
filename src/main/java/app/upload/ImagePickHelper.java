/*
 * Starts picker and camera screens for a result and reports whether anything was launched. Each
 * starter checks its host for null, then asks PermissionBaseUtil for storage or camera permission,
 * passing the caller's grantCallback where one exists. Only then does it call
 * startActivityForResult with the caller's requestCode, so the result arrives in that host's
 * onActivityResult. Picker starters return true or false. Camera starters return the path of a
 * temporary jpg the camera is asked to write, or null when nothing was launched. On API 24 and
 * later the camera path needs the authority from UploadEnvHolder, which UploadInitTask sets at
 * startup.
 */
package app.upload;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.component.utils.LogUtil;
import com.lordaren.modular.common.base.util.StorageDirUtil;
import com.lordaren.modular.component.framework.ui.BaseActivity;
import com.lordaren.modular.component.upload.ui.PickPhotoActivity;
import com.lordaren.modular.component.upload.ui.avatar.TownAvatarPictureChooseActivity;
import com.lordaren.modular.component.upload.ui.tmeland.TmeLandLocalPictureChooseActivity;
import com.lordaren.modular.component.upload.ui.tmeland.TmeLandLocalVerticalPictureChooseActivity;

import java.io.File;

import app.core.AppContextHolder2;
import app.permission2.PermissionBaseUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.lordaren.modular.common.base.util.ToastUtil;

public class ImagePickHelper {

    private static final String TAG = "ImagePickHelper";

    /**
     * Builds the path from the "pic_cut" directory, "/avatar_temp_", the current millis and
     * ".jpg". For example, a directory d and millis 12345 give "d/avatar_temp_12345.jpg". The file
     * itself is not created here, and two calls in the same millisecond return the same path.
     */
    public static String createAvatarTempPath() {
        return StorageDirUtil.getDirPath(AppContextHolder2.getContext(), "pic_cut", false)
                + "/avatar_temp_"
                + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 图集 Fragment 场景
     */
    public static boolean startAvatarChooserForFragment(int requestCode, Fragment fragment, Function0<Unit> grantCallback) {
        LogUtil.i(TAG, "startActivityForResultFromKGPickPhoto");

        if (fragment == null) {
            LogUtil.i(TAG, "fragment == null");
            return false;
        }

        // A false result ends the call without launching anything. grantCallback is handed to
        // PermissionBaseUtil along with the fragment.
        if (!PermissionBaseUtil.requestReadStoragePermission(fragment, grantCallback)) {
            LogUtil.i(TAG, "No permission for writing external storage.");
            return false;
        }

        Intent i = new Intent(fragment.getActivity(), TownAvatarPictureChooseActivity.class);
        // Starting from the fragment rather than its activity sends the result to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(i, requestCode);

        return true;
    }

    /**
     * 图集 Activity 场景
     */
    public static boolean startAvatarChooserForActivity(int requestCode, BaseActivity activity, Function0<Unit> grantCallback) {
        LogUtil.i(TAG, "startActivityForResultFromKGPickPhoto");

        if (activity == null) {
            LogUtil.i(TAG, "activity == null");
            return false;
        }

        if (!PermissionBaseUtil.requestReadStoragePermission(activity, grantCallback)) {
            LogUtil.i(TAG, "No permission for writing external storage.");
            return false;
        }

        Intent i = new Intent(activity, TownAvatarPictureChooseActivity.class);
        activity.startActivityForResult(i, requestCode);

        return true;
    }



    /**
     * 图集 Fragment 场景
     */
    public static boolean startPhotoPicker(int requestCode, Fragment fragment, String ugcId, Function0<Unit> grantCallback) {
        LogUtil.i(TAG, "startActivityForResultFromKGPickPhoto");

        if (fragment == null) {
            LogUtil.i(TAG, "fragment == null");
            return false;
        }

        // The activity is needed as the Intent's context. It is null while the fragment is not
        // attached, so that case returns false before any permission request.
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            LogUtil.i(TAG, "activity == null");
            return false;
        }

        if (!PermissionBaseUtil.requestReadStoragePermission(fragment, grantCallback)) {
            LogUtil.i(TAG, "No permission for writing external storage.");
            return false;
        }

        Intent i = new Intent(activity, PickPhotoActivity.class);
        // ugcId can be null; UploadServiceImpl always passes null here.
        i.putExtra("ugc_id", ugcId);
        fragment.startActivityForResult(i, requestCode);

        return true;
    }

    /**
     * 系统相册
     */
    public static boolean startSystemPhotoPicker(int requestCode, Fragment fragment,
                                       Function0<Unit> grantCallback) {
        LogUtil.i(TAG, "startActivityForResultFromSystemPickPhoto");

        if (fragment == null) {
            LogUtil.i(TAG, "fragment == null");
            return false;
        }

        if (!PermissionBaseUtil.requestReadStoragePermission(fragment, grantCallback)) {
            LogUtil.i(TAG, "No permission for writing external storage.");
            return false;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            fragment.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "无法启动系统相册 fail to pick photo", e);
            ToastUtil.show(StringResIds.no_available_album);
        }

        return false;

    }


    /**
     * tmeland 选图
     * @param orientation 0:竖向， 1：横向  默认选择横向
     */
    public static boolean startTmeLandPicker(int requestCode, int choosePhotoLimitSize, Activity activity, int orientation, Function0<Unit> grantCallback) {
        LogUtil.i(TAG, "startActivityForResultFromKGPickPhoto");

        if (activity == null) {
            LogUtil.i(TAG, "activity == null");
            return false;
        }

        // Only zero is rejected. A negative limit is passed on unchanged in the extra.
        if (choosePhotoLimitSize == 0) {
            LogUtil.i(TAG, "choosePhotoLimitSize == 0");
            return false;
        }

        if (!PermissionBaseUtil.requestReadStoragePermission(activity, grantCallback)) {
            LogUtil.i(TAG, "No permission for writing external storage.");
            return false;
        }
        Intent i;
        // Only 0 selects the vertical picker. Every other value, not just 1, opens the horizontal
        // one.
        if(orientation == 0) {
            i = new Intent(activity, TmeLandLocalVerticalPictureChooseActivity.class);
        } else {
            i = new Intent(activity, TmeLandLocalPictureChooseActivity.class);
        }

        i.putExtra("max_choose_picture_size", choosePhotoLimitSize);

        activity.startActivityForResult(i, requestCode);

        return true;
    }
    /**
     * tmeland 选图，横向
     */
    public static boolean startTmeLandPickerDefault(int requestCode, int choosePhotoLimitSize, Activity activity,
                                       Function0<Unit> grantCallback) {
        // Fixes orientation to 1, which opens the horizontal picker.
        return startTmeLandPicker(requestCode, choosePhotoLimitSize, activity, 1, grantCallback);
    }






    public static String startCameraCaptureForActivity(int requestCode, Activity activity) {

        LogUtil.i(TAG, "startCaptureActivityForResult reqCode = " + requestCode);

        if (activity == null) {
            LogUtil.i(TAG, "activity == null");
            return null;
        }

        // No grant callback is passed, so a grant made later does not restart the capture.
        if (!PermissionBaseUtil.requestCameraPermission(activity,null)) {
            LogUtil.i(TAG, "startCaptureActivityForResult: no camera permission");
            return null;
        }

        String avatarTempPath = createAvatarTempPath();

        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri targetUri;
        File file = new File(avatarTempPath);
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity,
                    UploadEnvHolder.INSTANCE.getEnv().getAuthority(),
                            file);
        }
        targetUri = uri;

        // EXTRA_OUTPUT tells the camera where to write the full-size image. The caller then reads
        // it from the returned avatarTempPath.
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, targetUri);

        try {
            activity.startActivityForResult(imageCaptureIntent, requestCode);
            return avatarTempPath;
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "无法启动系统拍照 fail to take photo");
            ToastUtil.show(StringResIds.cannot_open_system_camera);
        }

        return null;
    }

    /**
     * 图集Fragment 场景
     */
    public static String startCameraCaptureForFragment(int requestCode, Fragment fragment,
                                             Function0<Unit> grantCallback) {

        LogUtil.i(TAG, "startCaptureActivityForResult reqCode = " + requestCode);

        if (fragment == null) {
            LogUtil.i(TAG, "fragment == null");
            return null;
        }

        // Unlike the activity variant, this one passes grantCallback to the camera permission
        // request.
        if (!PermissionBaseUtil.requestCameraPermission(fragment,grantCallback)) {
            LogUtil.i(TAG, "startCaptureActivityForResult: no camera permission");
            return null;
        }

        String avatarTempPath = createAvatarTempPath();

        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri targetUri;
        File file = new File(avatarTempPath);
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= 24) {

            // The fragment's activity serves as the FileProvider context. The Fragment null check
            // above does not cover a null activity.
            uri = FileProvider.getUriForFile(
                    fragment.getActivity(),
                    UploadEnvHolder.INSTANCE.getEnv().getAuthority(),
                     file);
        }
        targetUri = uri;

        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, targetUri);

        try {
            fragment.startActivityForResult(imageCaptureIntent, requestCode);
            return avatarTempPath;
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "无法启动系统拍照 fail to take photo");
            ToastUtil.show(StringResIds.cannot_open_system_camera);
        }

        return null;
    }







}
