/*
 * Plain holder of a popup's id, image URL, scheme, name, advert id and bitmap.
 */
package cn.zenrevik.tingshuweb.bean;

import android.graphics.Bitmap;

public class WelcomeEntity {
    public int id;
    public String imgUrl;//图片地址
    public String scheme;
    public String popupName;
    public String advertId;
    public Bitmap resizedBitmap;
}
