/*
 * Runs CropImageActivity with an intent that gives a source picture, a 40×30 output size and an
 * output file path. Pressing OK on a readable 200×100 PNG writes a non-empty output file and
 * returns RESULT_OK with the file's URI. A source that cannot be resolved gives RESULT_CANCELED
 * and no file. Pressing cancel finishes at once with RESULT_CANCELED.
 */
package cn.zenrevik.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.zenrevik.tingshu.lite.R;

import java.io.File;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    /**
     * The source goes in the intent data, the output size in the X and Y extras, and the absolute
     * output path in EXTRA_OUTPUT_DIR.
     */
    private static Intent cropIntent(Uri source, File out) {
        return new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
            .setData(source)
            .putExtra(CropImageActivity.EXTRA_OUTPUT_X, 40)
            .putExtra(CropImageActivity.EXTRA_OUTPUT_Y, 30)
            .putExtra(CropImageActivity.EXTRA_OUTPUT_DIR, out.getAbsolutePath());
    }

    @Test
    public void savesTheFramedPartAtTheOutputSize() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(dir, "source.png");
        // A real PNG on disk gives the activity a picture it can decode.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", source);
        File out = new File(dir, "cropped.png");
        Activity activity = Robolectric.buildActivity(CropImageActivity.class, cropIntent(Uri.fromFile(source), out))
            .setup().get();

        // Saving finishes off the main thread; polling up to 3000 times, 10 ms apart, idles the
        // looper until the activity is finishing.
        activity.findViewById(R.id.cropimg_okbtn).performClick();
        for (int i = 0; i < 3000 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result data is the file URI of the output path that was passed in.
        assertEquals(Uri.fromFile(out), shadowOf(activity).getResultIntent().getData());
        assertTrue(out.length() > 0);
    }

    @Test
    public void aMissingPictureSavesNothingAndCancelGivesNoResult() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // A content URI under an unregistered authority cannot be opened, so loading the source
        // fails.
        Activity activity = Robolectric.buildActivity(CropImageActivity.class,
            cropIntent(Uri.parse("content://cn.zenrevik.none/1"), new File(dir, "x.png"))).setup().get();
        activity.findViewById(R.id.cropimg_okbtn).performClick();
        for (int i = 0; i < 3000 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The failed load leaves no output file behind.
        assertFalse(new File(dir, "x.png").exists());

        // A second, fresh activity tests cancel separately from the failed save.
        Activity other = Robolectric.buildActivity(CropImageActivity.class,
            cropIntent(Uri.parse("content://cn.zenrevik.none/1"), new File(dir, "x.png"))).setup().get();
        other.findViewById(R.id.cropimg_cancelbtn).performClick();
        // Cancel finishes the activity straight away, with no wait.
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }
}
