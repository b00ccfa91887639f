package cn.zenrevik.sing.ui.fragment.scanner.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.zenrevik.sing.ui.activity.KsingScannerCodeActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/** The scanner's helpers: a code link's parameters and the decoding of a picture file. */
public final class ScanUtils {
    private ScanUtils() {
    }

    /** The value of parameter key in content's query as written there (not decoded); null when absent. */
    public static String getParameter(String content, String key) {
        int start = content.indexOf('?');
        if (start < 0) {
            return null;
        }
        for (String pair : content.substring(start + 1).split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            if (name.equals(key)) {
                return eq < 0 ? "" : pair.substring(eq + 1);
            }
        }
        return null;
    }

    /**
     * Decodes the code in the picture at path (read at most {@link KsingScannerCodeActivity#maxPreviewSize}
     * pixels a side); a code found goes to callback and is returned, else null.
     */
    public static Result decodeImage(String path, ScanResultCallback callback) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > KsingScannerCodeActivity.maxPreviewSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result = decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), null, null);
        if (result != null) {
            callback.onScanResult(result);
        }
        return result;
    }

    /**
     * The code in bitmap, looked for hard among formats (all, when null) in the given character set
     * (if any); null when there is none.
     */
    public static Result decode(BinaryBitmap bitmap, Collection<BarcodeFormat> formats, String characterSet) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (formats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        try {
            return new MultiFormatReader().decode(bitmap, hints);
        } catch (NotFoundException e) {
            return null;
        }
    }
}
