/*
 * Crops a local image file and saves the crop as a JPEG, returning the saved path to the caller.
 * onCreate reads the arguments and works out the crop frame size from the screen and the crop
 * type. onViewCreated wires the buttons, gives that size to the mask and the crop view, and loads
 * the file through Glide, shrunk to at most 2048 pixels per side. The drawable is checked for a
 * 100-pixel minimum and shown. Confirm scales and writes the crop, ending with RESULT_OK and a
 * "path" extra, -2 when the image is too small, or -3 on failure.
 */
package com.lordaren.modular.component.upload.imagecropview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tencent.component.utils.LogUtil;
import com.tencent.threadpool.ThreadPoolHelper;
import com.lordaren.modular.common.base.util.DensityUtil;
import com.lordaren.modular.common.base.util.FileUtils2;
import com.lordaren.modular.common.ui.imagecropview.ImageCropMask;
import com.lordaren.modular.common.ui.imagecropview.ImageCropView;
import com.lordaren.modular.component.framework.ui.BaseFragment;

import app.widget.dialog.CommonDialog;

import app.upload.ViewResIds;
import app.upload.StringResIds;

import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

import app.core.AppContextHolder2;

import kk.design.KKButton;
import kk.design.KKTextView;

import kotlin.Pair;

import geometry.AspectRatioUtils;

import app.upload.LayoutResIds;

import com.lordaren.modular.common.base.util.ToastUtil;

/**
 * 裁剪页面
 */
@Route(path = "/upload/fragment/crop")
public class CropFragment extends BaseFragment {

    private static final String TAG = "CropFragment";

    // 裁剪边长，默认按照640*640
    private static final int CROP_SIZE_DEFAULT = 640;

    /**
     * Shorter screen side, capped at 640 when mCropType is 1; it is static, so every instance sees
     * the value set by the most recent onCreate.
     */
    public static int sCropSize;

    public ImageCropView mImageCropView;

    public ImageCropMask mImageCropMask;

    public KKTextView mCancelBtn;

    public KKButton mConfirmBtn;

    public String mFilePath;

    public String mFileName;

    /**
     * Chooses the frame: 1 gives a square of at most 640, 3 a frame fitted to mRatio, and any
     * other value a square of the shorter screen side; the mask also receives it.
     */
    public int mCropType = 1;

    public boolean mIsFromPublishEditBgCrop = false;

    public boolean mIsFullScreenFromPublishEditBgCrop = false;

    public boolean mIsFromRecordPreviewPageCrop = false;

    public boolean mIsFromUserEditPage = false;

    public int mCropWidth = 0;

    public int mCropHeight = 0;

    /**
     * Read from the arguments only for crop type 3, and used again when the saved bitmap is
     * scaled; it stays 1.0 for other types.
     */
    public float mRatio = 1.0F;

    /**
     * Only writes the result code and mIsFromUserEditPage to the log; the intent is not read.
     */
    public final void setResultToUserEditPage(int resultCode, Intent intent){
        LogUtil.info(TAG, "setResultToUserEditPage " + resultCode +" mIsFromUserEditPage " + mIsFromUserEditPage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeAsUpEnabled(true);
        // The arguments must be present; "path" names the file to crop, and a missing or empty
        // "name" falls back to the current time in milliseconds.
        Bundle arguments = getArguments();
        mFilePath = arguments.getString("path");
        mFileName = arguments.getString("name");
        if (TextUtils.isEmpty(mFileName)) {
            mFileName = String.valueOf(System.currentTimeMillis());
        }
        mCropType = arguments.getInt("crop_type");
        mIsFromPublishEditBgCrop = arguments.getBoolean("isFromNewPublishEditBg", false);
        mIsFullScreenFromPublishEditBgCrop = arguments.getBoolean("fromNewPublishEditBgIsFull", false);
        mIsFromRecordPreviewPageCrop = arguments.getBoolean("fromNewRecordPreview", false);
        int width;
        // Takes the shorter screen side, for example 1080 on a 1080x2340 portrait screen.
        if (DensityUtil.getScreenWidth() < DensityUtil.getScreenHeight()) {
            width = DensityUtil.getScreenWidth();
        } else {
            width = DensityUtil.getScreenHeight();
        }
        // Type 1 caps the square at the default, so the 1080 above becomes 640, while a 600-pixel
        // side stays 600.
        if (mCropType == 1) {
            if (CROP_SIZE_DEFAULT < width) {
                width = CROP_SIZE_DEFAULT;
            }
            sCropSize = width;
        } else {
            sCropSize = width;
        }
        if (mCropType == 3) {
            mRatio = arguments.getFloat("crop_ratio", 1.0F);
            // A ratio of zero is treated as 1.0, the square default.
            if (mRatio == 0) {
                mRatio = 1.0F;
            }
            int maxAreaWidth = 0;
            int maxAreaHeight = 0;
            // 竖屏按照整个屏幕的3/4去拟合
            if (mRatio < 1.0F) {
                maxAreaWidth = DensityUtil.getScreenWidth() * 3 / 4;
                maxAreaHeight = DensityUtil.getScreenHeight() * 3 / 4;
            } else {
                maxAreaWidth = DensityUtil.getScreenWidth();
                maxAreaHeight = DensityUtil.getScreenHeight() * 3 / 4;
            }
            // The fitted pair becomes the crop frame; on a 1080x2340 screen the bounds passed in
            // are 810x1755 for a ratio of 0.5 and 1080x1755 for a ratio of 2.0.
            Pair<Integer, Integer> desSize = AspectRatioUtils.fitSizeToRatio(maxAreaWidth, maxAreaHeight, mRatio);
            mCropWidth = desSize.getFirst();
            mCropHeight = desSize.getSecond();
        } else {
            // Other types use the square sCropSize for both sides.
            mCropWidth = sCropSize;
            mCropHeight = sCropSize;
        }
        mIsFromUserEditPage = arguments.getBoolean("UserEdit", false);
        LogUtil.info(TAG, "mFilePath = " + mFilePath + ", mFileName = " + mFileName + ", mCropType = " + mCropType + ", sCropSize = " + sCropSize + ", mCropWidth = " + mCropWidth + ", mCropHeight = " + mCropHeight
                + ", ratio =" + mRatio);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.info(TAG, "onViewCreated");
        mConfirmBtn = view.findViewById(ViewResIds.crop_confirm);
        mConfirmBtn.setOnClickListener(this::onConfirmClick);
        mCancelBtn = view.findViewById(ViewResIds.crop_cancel);
        mCancelBtn.setOnClickListener(this::onCancelClick);
        mImageCropMask = view.findViewById(ViewResIds.image_crop_mask_view);
        mImageCropMask.setCropType(mCropType);
        // The mask and the crop view both get the frame size computed in onCreate.
        mImageCropMask.setCropSize(mCropWidth, mCropHeight);
        mImageCropView = view.findViewById(ViewResIds.image_crop_view);
        mImageCropView.setCropSize(mCropWidth, mCropHeight);
        if (mIsFromRecordPreviewPageCrop) {
            mImageCropView.applyRecordPreviewMode();
        }
        // The full-screen flag of the mask is set only for the publish-edit background flow;
        // otherwise the mask keeps its default.
        if (mIsFromPublishEditBgCrop) {
            if (mIsFullScreenFromPublishEditBgCrop) {
                mImageCropMask.setFullScreen(true);
            } else {
                mImageCropMask.setFullScreen(false);
            }

        }
        try {
            // Glide applies DownscaleTransform while loading, so the drawable given to the
            // listener has no side above 2048 pixels.
            RequestOptions requestOptions = new RequestOptions().transform(new DownscaleTransform());

            Glide.with(AppContextHolder2.getContext())
                    .load("file://" + mFilePath)
                    .apply(requestOptions).addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException glideException, @Nullable Object o, @NonNull Target<Drawable> target, boolean b) {
                    ToastUtil.show(StringResIds.load_photo_fail);
                    return true;
                }

                @Override
                public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                    // Returning true keeps Glide from handing the drawable to the target. Display
                    // happens in afterGetImage, posted to the main thread.
                    ThreadPoolHelper.mainThread.post(() -> {
                        LogUtil.info(TAG, "drawable onSucceed");
                        CropFragment.this.afterGetImage(mFilePath, resource);
                    });
                    return true;
                }
            }).submit();
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError while building the request asks for garbage collection and
            // leaves the page without an image.
            System.gc();
            System.gc();
        } catch (Exception e) {
            LogUtil.error(TAG, "", e);
        }
    }

    /**
     * Runs on the main thread once Glide delivers the drawable; the path is the same one passed to
     * the load.
     */
    public final void afterGetImage(String filePathForDrawablePer, Drawable drawable) {
        LogUtil.info("CropFragment", "afterGetImage");
        mImageCropView.setVisibility(View.VISIBLE);

        // checkImageSize returns in every case, so the steps below still run after it finishes the
        // page or opens its dialog.
        checkImageSize(drawable);

        // The extension is the text after the last dot, lowercased, so "dir/a.PNG" gives "png"; a
        // path with no dot yields the whole path, which takes the else branch.
        String postfix = filePathForDrawablePer.substring(filePathForDrawablePer.lastIndexOf(".") + 1).toLowerCase();
        if (postfix.equals("png")) {
            // A PNG is redrawn at its intrinsic size onto a bitmap filled with white, so
            // transparent pixels show as white in the crop and in the JPEG that is saved later.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            mImageCropView.imageView.setImageBitmap(bitmap);
        } else {
            mImageCropView.imageView.setImageDrawable(drawable);
        }
    }

    /**
     * A null drawable ends the page with -3, and one at least 100x100 passes silently. Anything
     * smaller, such as 120x80, opens a dialog whose confirm button ends the page with -2.
     */
    public final void checkImageSize(Drawable drawable) {
        if (drawable == null) {
            LogUtil.error("CropFragment", "drawable == null");
            setResultCode(-3);
            setResultToUserEditPage(-3, null);
            finish();
            return;
        }

        if (drawable.getMinimumHeight() >= 100 && drawable.getMinimumWidth() >= 100) {
            return;
        }

        LogUtil.error("CropFragment", "image too small");
        final FragmentActivity activity = getActivity();
        // With no attached activity the dialog cannot be built, so the small image stays shown and
        // no result is set.
        if (activity == null) {
            LogUtil.error("CropFragment", "checkImageSize -> return [activity is null].");
            return;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle(AppContextHolder2.getResources().getString(StringResIds.imagecrop_title_unqualified));
        builder.setMessage(AppContextHolder2.getResources().getString(StringResIds.imagecrop_msg_unqualified_min, 100, 100));
        builder.setThirdButton(getString(StringResIds.confirm), this::onImageTooSmallConfirm);
        builder.show();
    }

    private void onImageTooSmallConfirm(DialogInterface dialog, int which) {
        setResultCode(-2);
        setResultToUserEditPage(-2, null);
        finish();
    }

    /**
     * Scales the bitmap from the crop view, writes it as a JPEG and sets the result. finish() runs
     * at the end on every path, and a null cropped bitmap finishes without setting a result.
     */
    public void saveCroppedImage() {
        Bitmap croppedBitmap = mImageCropView.getCroppedBitmap();
        if (croppedBitmap != null) {
            int bitmapWidth = croppedBitmap.getWidth();
            int bitmapHeight = croppedBitmap.getHeight();
            // The target size comes from fitting 640x2048 to mRatio, and each axis gets its own
            // factor, so the output takes that size even when the crop's shape differs.
            Pair<Integer, Integer> resPair = AspectRatioUtils.fitSizeToRatio(640, 2048, mRatio);
            int maxScaleWidth = resPair.getFirst();
            int maxScaleHeight = resPair.getSecond();
            float scaleWidth = ((float) maxScaleWidth) / bitmapWidth;
            float scaleHeight = ((float) maxScaleHeight) / bitmapHeight;
            // 来自录制预览页裁剪时，缩放比例按边长与720的整数倍计算
            if (mIsFromRecordPreviewPageCrop) {
                // Each factor is the side divided by 720 in integers, at least 1, and the smaller
                // one scales both axes. 1500x2200 gives 2 and 3, so both scales are 0.5 and the
                // output is 750x1100; sides of 720 or less keep a scale of 1.0.
                int widthScale = 1;
                int heightScale = 1;
                if (bitmapWidth > 720) {
                    widthScale = bitmapWidth / 720;
                }
                if (bitmapHeight > 720) {
                    heightScale = bitmapHeight / 720;
                }
                scaleWidth = 1.0F / Math.min(widthScale, heightScale);
                scaleHeight = 1.0F / Math.min(widthScale, heightScale);
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap result;
            try {
                // Applies the matrix with filtering. On OutOfMemoryError it asks for GC and
                // retries once, then falls back to the unscaled cropped bitmap.
                result = Bitmap.createBitmap(croppedBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            } catch (OutOfMemoryError e) {
                LogUtil.error(TAG, "createBitmap ERROR", e);
                System.gc();
                System.gc();
                // 再试一次，还不行，就保存未缩放的图
                try {
                    result = Bitmap.createBitmap(croppedBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
                } catch (OutOfMemoryError e1) {
                    result = croppedBitmap;
                    LogUtil.error(TAG, "createBitmap ERROR too", e1);
                }
            }
            if (result != null) {
                String imageFolder = FileUtils2.getImageDir();
                LogUtil.info("CropFragment", "f:" + imageFolder);
                // The name joins "avatar_", mFileName and the current milliseconds, so repeated
                // saves with the same name get different files unless they fall in the same
                // millisecond.
                String targetFilePath = imageFolder.concat("/avatar_").concat(mFileName).concat(String.valueOf(System.currentTimeMillis())).concat(".jpg");
                try {
                    // A null result from createFile is turned into an IOException, so it takes the
                    // same -3 path as a failed write.
                    if (FileUtils2.createFile(targetFilePath) == null) {
                        throw new IOException("create file failed");
                    }
                    FileOutputStream fos = new FileOutputStream(targetFilePath);
                    // JPEG at quality 90; on success the result is RESULT_OK with the saved file
                    // under the "path" extra.
                    if (result.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                        Intent data = new Intent();
                        data.putExtra("path", targetFilePath);
                        setResultInternal(Activity.RESULT_OK, data);
                        setResultToUserEditPage(Activity.RESULT_OK, data);
                    } else {
                        LogUtil.error("CropFragment", "compress error");
                        setResultCode(-3);
                        setResultToUserEditPage(-3, null);
                    }
                    fos.close();
                } catch (Exception e) {
                    LogUtil.error("CropFragment", "compress Exception ", e);
                    setResultCode(-3);
                    setResultToUserEditPage(-3, null);
                } finally {
                    // Runs on every outcome; after the fallback, result is the cropped bitmap
                    // itself, so that bitmap is recycled too.
                    result.recycle();
                }
            } else {
                LogUtil.error("CropFragment", "result == null ");
                setResultCode(-3);
                setResultToUserEditPage(-3, null);
            }
        }
        finish();
    }

    /**
     * A Glide transformation that shrinks a bitmap so neither side exceeds 2048, keeping its
     * aspect ratio; bitmaps within 2048 on both sides pass through unchanged.
     */
    public static class DownscaleTransform extends BitmapTransformation {

        @Override
        public Bitmap transform(@androidx.annotation.NonNull BitmapPool pool, @androidx.annotation.NonNull Bitmap bitmap, int outWidth, int outHeight) {
            if (bitmap == null) {
                return null;
            }
            final int height = bitmap.getHeight();
            final int width = bitmap.getWidth();
            float yScale = height / (float) 2048;
            float xScale = width / (float) 2048;
            // The larger of the two ratios decides which side is pinned to 2048. A 4096x3072
            // bitmap gives xScale 2 and yScale 1.5, so its width becomes 2048 and its height 3072
            // / 2 = 1536.
            float scale = yScale - xScale > 0 ? yScale : xScale;
            if (yScale - 1 > 0 || xScale - 1 > 0) {
                Bitmap newBmp;
                int newWidth;
                int newHeight;
                if (yScale - xScale > 0) {
                    newWidth = (int) (width / scale);
                    newHeight = 2048;
                } else {
                    newWidth = 2048;
                    newHeight = (int) (height / scale);
                }
                //内存不足异常
                try {
                    newBmp = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                    return newBmp;
                } catch (OutOfMemoryError e) {
                    LogUtil.warn("CropFragment", "内存不足", e);
                    return bitmap;
                }
            }
            return bitmap;
        }

        @Override
        public void updateDiskCacheKey(@androidx.annotation.NonNull MessageDigest messageDigest) {

        }
    }

    private void onConfirmClick(View view) {
        saveCroppedImage();
    }

    /**
     * Cancel finishes without setting a result code.
     */
    private void onCancelClick(View view) {
        finish();
    }

    @Override
    public String getPageName() {
        return "CropFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root is not attached here and the fragment
        // framework adds it.
        return inflater.inflate(LayoutResIds.imagecrop_main, null);
    }
}
