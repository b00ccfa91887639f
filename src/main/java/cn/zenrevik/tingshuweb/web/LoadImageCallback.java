/*
 * Permission callback that saves an image to the album once permission is granted. With type "1"
 * the image comes inline as base64 in the task's params. Any other type reads a url from params
 * and hands it to ImageLoader, and ShowBitmapCallback does the save. A refused permission only
 * shows a toast.
 */
package cn.zenrevik.tingshuweb.web;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.codec.Base64Coder;
import cn.zenrevik.base.utils.permission.PermissionCallback;
import cn.zenrevik.player.activities.MainActivity;

import lib.app.base.image.ImageLoader;

class LoadImageCallback implements PermissionCallback {
    final JsActionTask task;
    final String type;

    LoadImageCallback(final JsActionTask task, final String str) {
        this.task = task;
        this.type = str;
    }

    public void onSuccess(int requestCode) {
        String imgbase64;
        // Only the exact string "1" selects the inline path; null or any other type falls through
        // to the url path.
        if ("1".equals(this.type)) {
            imgbase64 = this.task.params.optString("imgbase64");
            try {
                byte[] bytes = Base64Coder.decode(imgbase64);
                DensityUtil.saveToAlbum(MainActivity.getInstance(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                return;
            } catch (OutOfMemoryError e) {
                return;
            }
        }
        // The same local now holds the url rather than base64 data.
        imgbase64 = this.task.params.optString("url");
        // An empty url saves nothing. Otherwise the bitmap is fetched and saved.
        if (!TextUtils.isEmpty(imgbase64)) {
            ImageLoader.getInstance().load(imgbase64, new ShowBitmapCallback(this));
        }
    }

    public void onFail(int requestCode, String[] permission, int[] grantResults) {
        ToastUtils.show("无法获取权限");
    }
}
