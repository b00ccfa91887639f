/*
 * Describes an album user as uid, nickname and head URL, exchanged with a Jce stream under numbers
 * 0, 1 and 2. The constructor taking a uid leaves both strings at their empty-string defaults.
 */
package dalsaren;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

public final class AlbumUserInfo extends JceStruct {
    private static final long serialVersionUID = 0;
    public long uid = 0;
    @Nullable
    public String strNickName = "";
    @Nullable
    public String strHeadUrl = "";

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.uid = jceInputStream.f(this.uid, 0, false);
        // The string reads receive no current value, so each string field takes whatever y
        // returns, which the @Nullable marks allow to be null.
        this.strNickName = jceInputStream.y(1, false);
        this.strHeadUrl = jceInputStream.y(2, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.j(this.uid, 0);
        String strNickName = this.strNickName;
        // A null string is skipped rather than passed to m, so nothing is written for number 1;
        // the same holds for number 2 below.
        if (strNickName != null) {
            jceOutputStream.m(strNickName, 1);
        }
        String strHeadUrl = this.strHeadUrl;
        if (strHeadUrl != null) {
            jceOutputStream.m(strHeadUrl, 2);
        }
    }

    public AlbumUserInfo() {
    }

    public AlbumUserInfo(long uid) {
        this.uid = uid;
    }
}
