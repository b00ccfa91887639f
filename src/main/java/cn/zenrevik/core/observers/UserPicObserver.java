package cn.zenrevik.core.observers;

import android.graphics.Bitmap;

/** Told of the user's picture: its address changed, it was loaded, a taken photo was uploaded. */
public interface UserPicObserver {
    void onPicUrlChanged(String imgUrl);

    void onPicLoaded(boolean isSuccess, Bitmap bitmap);

    void onUploadPic(boolean error, String url);
}
