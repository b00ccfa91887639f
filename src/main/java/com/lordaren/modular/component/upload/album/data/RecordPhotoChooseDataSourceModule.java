/*
 * Holds the list of sample pictures for the album picker as LiveData inside a ViewModel, so the
 * list outlives configuration changes and observers see each update; getSamplePictures returns
 * that same field.
 */
package com.lordaren.modular.component.upload.album.data;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class RecordPhotoChooseDataSourceModule extends ViewModel {

    @NotNull
    public MutableLiveData<ArrayList<SamplePictureInfo>> samplePictures;

    @NotNull
    public final String tag;

    public RecordPhotoChooseDataSourceModule() {
        this.tag = "RecordPhotoChooseDataSourceModulee";
        this.samplePictures = new MutableLiveData<>();
    }

    @NotNull
    public final MutableLiveData<ArrayList<SamplePictureInfo>> getSamplePictures() {
        return this.samplePictures;
    }
}
