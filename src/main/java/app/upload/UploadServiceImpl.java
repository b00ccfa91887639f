/*
 * Exposes the upload service at route "/upload/service". startUpload opens PickPhotoActivity
 * through ImagePickHelper.startPhotoPicker and returns its launch result. init does nothing.
 */
package app.upload;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lordaren.modular.component.service.gallery.upload.IUploadService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

@Route(path = "/upload/service")
public final class UploadServiceImpl implements IUploadService {
    @Override
    public void init(@Nullable Context context) {
    }

    @Override
    public boolean startUpload(int requestCode, @Nullable Fragment fragment, @Nullable Function0<Unit> continueListener) {
        // No ugc id is available here, so the "ugc_id" extra is sent as null.
        String ugcId = null;
        return ImagePickHelper.startPhotoPicker(requestCode, fragment, ugcId, continueListener);
    }
}
