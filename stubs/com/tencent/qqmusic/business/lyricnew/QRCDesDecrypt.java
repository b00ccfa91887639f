// Stand-in for QQ Music's QRC text decrypter (com.tencent.qqmusic.business.lyricnew), which the
// novel reader runs over a downloaded chapter file: the vendor's cipher and key are not known
// here, so the stand-in passes the file's text through as plain text (null stays null).
package com.tencent.qqmusic.business.lyricnew;

public final class QRCDesDecrypt {
    private static final QRCDesDecrypt INSTANCE = new QRCDesDecrypt();

    public static QRCDesDecrypt c() {
        return INSTANCE;
    }

    public String b(String text) {
        return text;
    }
}
