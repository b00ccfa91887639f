package cn.zenrevik.ui.sharenew;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/** The share pages' picture helpers. */
public final class ShareUtils {

    private ShareUtils() {
    }

    /** The picture in data made a width x height JPEG thumbnail, or null when data is no picture. */
    public static byte[] createThumbData(Context context, byte[] data, int width, int height) {
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, width, height, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    /** The one picture address as a list, or null without one. */
    public static ArrayList<String> toImageUrlList(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        return urls;
    }
}
