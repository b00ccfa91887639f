/*
 * Contract a photo-choosing screen implements so callers can reach its fragment, entry parameters
 * and data source, all declared non-null, and steer it by showing or hiding folders and choosing a
 * folder.
 */
package upload.album;

import com.lordaren.modular.component.framework.ui.BaseFragment;
import com.lordaren.modular.component.upload.album.data.ChoosePhotoFragmentEnterParam;
import com.lordaren.modular.component.upload.album.data.RecordPhotoChooseDataSourceModule;
import com.lordaren.modular.component.upload.album.data.SamplePictureFolderInfo;

import org.jetbrains.annotations.NotNull;

public interface RecordPhotoChooser {
    void setFolderVisible(boolean visible);

    @NotNull
    ChoosePhotoFragmentEnterParam getEnterParam();

    @NotNull
    BaseFragment getFragment();

    @NotNull
    RecordPhotoChooseDataSourceModule getDataSource();

    void selectFolder(@NotNull SamplePictureFolderInfo samplePictureFolderInfo);
}
