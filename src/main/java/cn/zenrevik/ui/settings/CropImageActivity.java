/*
 * Lets the user crop the image given as the intent's data URI and returns the crop as a PNG file
 * URI. onCreate reads the screen size and binds the views. readIntent then stores the output size,
 * rotate flag and output path, and loadImage decodes a down-sampled bitmap into CropImageView. An
 * EXIF rotation of 90 or 270 is applied after onCreate returns. Zoom and rotate taps go straight
 * to CropImageView. Saving runs saveCropBitmap through TaskExecutor, sets RESULT_OK with the file
 * URI or RESULT_CANCELED with a toast, and finishes; loadFailed keeps the OK button disabled
 * across resumes.
 */
package cn.zenrevik.ui.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.uilib.kwactivity.KwActivity;
import cn.zenrevik.base.utils.ActivityTracker;
import cn.zenrevik.base.utils.Assertions;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.base.utils.FilePathUtils;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.base.utils.TaskExecutor;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.util.SdCardChecker;
import cn.zenrevik.ui.utils.CropImageView;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import app.core.base.log.Logger;
import app.core.message.observer.ObserverManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageActivity extends KwActivity implements OnClickListener {

    private static final String TAG = "CropImageActivity";
    /**
     * Intent extra keys. outputX and outputY give the crop output size in pixels and default to
     * 80% of the DisplayUtils width and height. rotateEnable shows the rotate buttons and defaults
     * to false.
     */
    public static final String EXTRA_OUTPUT_X = "outputX";
    public static final String EXTRA_OUTPUT_Y = "outputY";
    public static final String EXTRA_ROTATE_ENABLE = "rotateEnable";
    ImageButton zoomOutButton;
    ImageButton zoomInButton;
    ImageButton rotateLeftButton;
    ImageButton rotateRightButton;
    CropImageView cropImageView;
    RelativeLayout progressLayout;
    LinearLayout rotateLayout;

    Uri sourceUri; //传入的源图片uri

    Uri resultUri; //输出的图片uri

    int outputWidth; //输出的图片宽度

    int outputHeight; //输出的图片高度
    boolean rotateEnabled; //是否允许旋转

    View okButton;
    View cancelButton;
    /**
     * Set by loadImage when neither decode attempt yields a bitmap. onResume reads it so the OK
     * button stays disabled for an image that could not be shown.
     */
    private boolean loadFailed;

    /**
     * Filled from the display metrics in onCreate and used only for the first set of decode bounds
     * in loadImage.
     */
    int screenWidth;
    int screenHeight;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this and the fullscreen flag
        // come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (VERSION.SDK_INT < VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropimage);

        // Screen size must be known before readIntent, because loadImage derives its decode
        // bounds from it: 1080x1920 gives 1188x2112.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Views must exist before readIntent, since loadImage writes to cropImageView and
        // okButton.
        initViews();
        readIntent(getIntent());

        if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
            cropImageView.setSystemUiVisibility(View.INVISIBLE);
        }

        // This only makes the rotate controls visible; the EXIF correction below runs whether or
        // not rotation was enabled.
        if (rotateEnabled) {
            rotateLayout.setVisibility(View.VISIBLE);
        }

        if (null != sourceUri) {
            // The resolved file path is given to ExifInterface. When it is not a readable file the
            // constructor throws, and the result is 0, so no rotation happens.
            final int degrees = getExifRotationDegrees(FilePathUtils.getFilePath(this, sourceUri));
            if (null != rotateLeftButton) {
                // Posting defers the rotation to a later pass of the main thread's queue, after
                // onCreate returns, so CropImageView rotates the bitmap loadImage already set. A
                // 90 degree tag turns the image right and 270 turns it left, while 180 or 0 leaves
                // it as decoded.
                rotateLeftButton.post(new Runnable() {
                    @Override
                    public void run() {
                        //图片初进界面，有角度的拍照图片进行旋转处理
                        if (degrees == 90) {
                            rotateImage(false);
                        } else if (degrees == 270) {
                            rotateImage(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Maps the EXIF Orientation tag to 90, 180 or 270. Normal, mirrored or transposed
     * orientations, and any exception while reading the file, all give 0.
     */
    public static int getExifRotationDegrees(String jpegPath) {
        int rotationDegrees = 0;
        try {
            int orientation = new ExifInterface(jpegPath).getAttributeInt(
                    "Orientation", ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegrees = 270;
                    break;
            }
        } catch (Exception ex) {
        }
        return rotationDegrees;
    }

    /**
     * Despite its key, saveCropBitmap uses this extra as a complete output file path, not as a
     * directory.
     */
    public static final String EXTRA_OUTPUT_DIR = "outputDir";
    private String outputDir;

    private void readIntent(Intent intent) {
        if (null != intent) {
            sourceUri = intent.getData();
            // These defaults come from DisplayUtils, not from the metrics read in onCreate. With a
            // display 1080 pixels wide, the default output width is (int)(1080*0.8) = 864.
            outputWidth = intent.getIntExtra(EXTRA_OUTPUT_X, (int) (DisplayUtils.widthPixels * 0.8F));
            outputHeight = intent.getIntExtra(EXTRA_OUTPUT_Y, (int) (DisplayUtils.heightPixels * 0.8F));
            rotateEnabled = intent.getBooleanExtra(EXTRA_ROTATE_ENABLE, false);
            outputDir = intent.getStringExtra(EXTRA_OUTPUT_DIR);
            Logger.debug(TAG, "outWidth=" + outputWidth + " , outHeight=" + outputHeight);
            // loadImage runs on every call, so a new intent replaces the shown bitmap. A missing
            // data URI leaves the view and loadFailed unchanged.
            loadImage(sourceUri);
        }
    }

    /**
     * 刷新界面
     */
    private void loadImage(Uri sourceUri) {
        if (null != sourceUri) {
            Bitmap bmp = null;
            //指定加载图片的边界
            int maxWidth = (int) (screenWidth * 1.1);
            int maxHeight = (int) (screenHeight * 1.1);
            String path = FilePathUtils.getFilePath(this, sourceUri);
            if (!TextUtils.isEmpty(path)) {
                //尝试从图片文件中加载原始的图片
                bmp = decodeSampledBitmap(path, maxWidth, maxHeight);
            }
            // The retry uses the output size as bounds. When that size is smaller than the screen
            // bounds, as with the 80% defaults, the sample size grows and the bitmap shrinks. An
            // empty path makes both attempts return null.
            if (null == bmp) {
                //尝试从输出结果的边间加载图片
                bmp = decodeSampledBitmap(path, outputWidth, outputHeight);
            }

            if (null != bmp) {
                cropImageView.setCropAndBmpSize(outputWidth, outputHeight, bmp.getWidth(), bmp.getHeight()); //传入了实际的图片宽高，在界面上显示图片的大小
                cropImageView.setImageBitmap(bmp);
                loadFailed = false;
            } else {
                //错误提示
                loadFailed = true;
                okButton.setEnabled(false);
                cropImageView.setErrorHint(getResources().getString(R.string.skin_error_hint));
            }
        }
    }

    @Override
    protected void prepareIntent(Intent intent) {
        // Reloads from the new intent before passing it on to onNewIntent, so the new image and
        // extras are already in place.
        readIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * 计算采样系数，区分横向与纵向的图片
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Only the shorter side sets the factor. A landscape image divides its height by
        // reqHeight, and any other image divides its width by reqWidth, rounded to nearest. A
        // 3000x4000 photo against 1188x2112 gives round(3000/1188) = 3. A very thin image can
        // round to 0, which BitmapFactory treats as 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                //横向图
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                //竖向图
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }

        Logger.debug(TAG, width + "," + height + "--->" + reqWidth + "," + reqHeight + " calculateInSampleSize-->" + inSampleSize);
        return inSampleSize;
    }

    /**
     * 加载图片
     */
    public Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass only fills outWidth and outHeight, without allocating pixels. If
                // the file is not a decodable image, the second decode returns null as well.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);

                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
                // For landscape images the bounds are swapped and the factor is recomputed,
                // replacing the first result. A 4000x3000 image against 1188x2112 first gives
                // round(3000/2112) = 1, then against 2112x1188 gives round(3000/1188) = 3.
                if (options.outWidth > options.outHeight) {//预防横向图片
                    options.inSampleSize = calculateInSampleSize(options, reqHeight, reqWidth);
                }

                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeFile(filePath, options);
            } catch (Throwable e) {
                // Throwable also catches an OutOfMemoryError from a large decode. The failure is
                // reported through Assertions.check with the requested bounds, in place of
                // returning a bitmap.
                System.gc();
                Assertions.check(false, "decodeSampledBitmapFromResource[" + reqWidth + "," + reqHeight + "]bitmap error:" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * 保存字节流到文件
     */
    public File writeBytesToFile(final byte[] bytes, final String outputDir) {
        // The outputDir argument is used as the full file path, and FileOutputStream truncates any
        // file already there. Any failure while opening, writing or closing makes the result null.
        // A non-null File therefore means every byte was written and the buffer flushed by close.
        File outFile = null;
        BufferedOutputStream bos = null;
        try {
            outFile = new File(outputDir);
            bos = new BufferedOutputStream(new FileOutputStream(outFile));
            bos.write(bytes);
        } catch (Throwable ex) {
            ex.printStackTrace();
            outFile = null;
        } finally {
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    outFile = null;
                }
            }
        }
        return outFile;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cropimg_cancelbtn:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.cropimg_okbtn:
                // The save starts only when SdCardChecker calls onReady. onResult is empty, so on
                // that path nothing is saved and OK stays enabled.
                SdCardChecker.checkSdCard(this, new SdCardChecker.Callback() {
                    @Override
                    public void onResult(String directory) {

                    }

                    @Override
                    public void onReady() {
                        // Disabling OK first stops a second tap from starting another save while
                        // this one is running.
                        okButton.setEnabled(false);
                        saveAndFinish();
                    }
                });

                break;
            case R.id.cropimg_rotateleft:
                rotateImage(true);
                break;
            case R.id.cropimg_rotateright:
                rotateImage(false);
                break;
            // The flags are inverted: the zoom-in button passes false and the zoom-out button
            // passes true to zoomImage.
            case R.id.cropimg_zoomin:
                zoomImage(false);
                break;
            case R.id.cropimg_zoomout:
                zoomImage(true);
                break;
        }
        // Every click, including ids not handled above, is reported to the event collector after
        // its action.
        EventCollector.getInstance().onViewClicked(view);
    }

    private void saveAndFinish() {

        progressLayout.setVisibility(View.VISIBLE);
        // The crop is written through TaskExecutor. The resultUri field carries the outcome into
        // the ObserverManager task, which sets the activity result and finishes, on success and
        // failure alike.
        TaskExecutor.execute(TaskExecutor.ThreadMode.IMMEDIATELY, new Runnable() {
            @Override
            public void run() {
                resultUri = saveCropBitmap();

                ObserverManager.getInstance().post(new ObserverManager.Task() {
                    @Override
                    public void call() {
                        if (null != resultUri) {
                            Intent intent = new Intent();
                            intent.setData(resultUri);
                            setResult(RESULT_OK, intent);
                        } else {
                            ToastUtils.show("背景图片保存时出错！");
                            setResult(RESULT_CANCELED); //保存失败

                        }
                        finish();
                    }
                });
            }
        });
    }

    private Uri saveCropBitmap() {
        // A null result from getCropImage means nothing is written and the save reports failure.
        byte[] bytes = cropImageView.getCropImage();

        if (null != bytes) {
            // Without the outputDir extra, the file goes to PathUtils directory 9, named skin_
            // followed by the current time in milliseconds and .png.
            String pngpath = outputDir;
            if (TextUtils.isEmpty(pngpath)) {
                pngpath = PathUtils.getDirectory(9) + "skin_"
                        + String.valueOf(System.currentTimeMillis()) + ".png"; //图片名带上毫秒数，防止重名
            }

            File pngFile = writeBytesToFile(bytes, pngpath);
            if (null != pngFile) {
                // This check catches a write that returned a File but left nothing on disk.
                // Uri.fromFile then gives the caller a file-scheme URI.
                if (!pngFile.exists()) {
                    return null;
                }

                Logger.debug(TAG, "saveCropBitmap-->" + pngpath);
                return Uri.fromFile(pngFile);
            }
        }
        return null;
    }

    private void initViews() {
        cropImageView = (CropImageView) findViewById(R.id.cropimg_imageview);
        progressLayout = (RelativeLayout) findViewById(R.id.cropimg_progresslayout);
        rotateLayout = (LinearLayout) findViewById(R.id.croping_rotatelayout);

        okButton = findViewById(R.id.cropimg_okbtn);
        cancelButton = findViewById(R.id.cropimg_cancelbtn);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        zoomOutButton = (ImageButton) findViewById(R.id.cropimg_zoomout);
        zoomInButton = (ImageButton) findViewById(R.id.cropimg_zoomin);

        rotateLeftButton = (ImageButton) findViewById(R.id.cropimg_rotateleft);
        rotateRightButton = (ImageButton) findViewById(R.id.cropimg_rotateright);

        zoomOutButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);

        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);

        try {
            //资源加载失败时只打印异常
            okButton.setBackgroundResource(R.drawable.xml_btn_cropimg_save);
            cancelButton.setBackgroundResource(R.drawable.xml_btn_cropimg_cancel);

            zoomOutButton.setImageResource(R.drawable.btn_crop_zoomout);
            zoomInButton.setImageResource(R.drawable.btn_crop_zoomin);

            rotateLeftButton.setImageResource(R.drawable.btn_crop_rotate_left);
            rotateRightButton.setImageResource(R.drawable.btn_crop_rotate_right);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 旋转图片
     */
    private void rotateImage(boolean rotateLeft) {
        cropImageView.setImageRotate(rotateLeft);
    }

    private void zoomImage(boolean zoomout) {
        cropImageView.setImageZoom(zoomout);
    }


    @Override
    @SuppressLint("NewApi")
    protected void onDestroy() {
        // Clearing the bitmap drops the view's reference to the decoded image, and system UI
        // visibility is reset from the value set in onCreate.
        cropImageView.setImageBitmap(null);
        if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
            cropImageView.setSystemUiVisibility(View.VISIBLE);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        // Each resume derives the OK state from loadFailed again, undoing the disable done on a
        // save tap, and hides the progress overlay shown by saveAndFinish.
        okButton.setEnabled(!loadFailed);
        progressLayout.setVisibility(View.GONE);
        super.onResume();
        ActivityTracker.onResume(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reports the touch before and after normal dispatch; the second report carries whether a
        // view consumed it.
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean result = super.dispatchTouchEvent(ev);
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, result, false);
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        EventCollector.getInstance().onActivityConfigurationChanged(this, configuration);
    }
}
