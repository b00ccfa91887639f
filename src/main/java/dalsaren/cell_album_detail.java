/*
 * Describes an album with id, counts, text fields, collect and end flags, a mask, license data and
 * a nested AlbumUserInfo, mapped to Jce numbers 0 through 11 in field order. readFrom and writeTo
 * walk the fields in the same order and with the same numbers. The nested user record goes through
 * g on read and k on write.
 */
package dalsaren;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

public final class cell_album_detail extends JceStruct {
    /**
     * A shared static AlbumUserInfo is passed to g when reading number 11; it is built once with
     * the no-argument constructor, so its uid is 0 and its strings are empty.
     */
    public static AlbumUserInfo cache_stAlbumUserInfo = new AlbumUserInfo();
    private static final long serialVersionUID = 0;
    public long lAlbumId = 0;
    public long uTotal = 0;
    @Nullable
    public String strTitle = "";
    @Nullable
    public String strCoverUrl = "";
    @Nullable
    public String strDesc = "";
    public long lPlayNum = 0;
    /**
     * Both flags start as true, not false, so an instance that never goes through readFrom reports
     * them as true.
     */
    public boolean bCollect = true;
    public boolean bEnd = true;
    public long mask = 0;
    @Nullable
    public String strLicense = "";
    public int iLicenseSource = 0;
    @Nullable
    public AlbumUserInfo stAlbumUserInfo = null;

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.lAlbumId = jceInputStream.f(this.lAlbumId, 0, false);
        this.uTotal = jceInputStream.f(this.uTotal, 1, false);
        this.strTitle = jceInputStream.y(2, false);
        this.strCoverUrl = jceInputStream.y(3, false);
        this.strDesc = jceInputStream.y(4, false);
        this.lPlayNum = jceInputStream.f(this.lPlayNum, 5, false);
        // The booleans are read with the input stream's j and written with the output stream's q,
        // while long fields pair f with the output j; keep each field's read and write calls
        // consistent when editing.
        this.bCollect = jceInputStream.j(this.bCollect, 6, false);
        this.bEnd = jceInputStream.j(this.bEnd, 7, false);
        this.mask = jceInputStream.f(this.mask, 8, false);
        this.strLicense = jceInputStream.y(9, false);
        this.iLicenseSource = jceInputStream.e(this.iLicenseSource, 10, false);
        // The result of g is cast to AlbumUserInfo; stAlbumUserInfo stays null until a read or an
        // assignment sets it.
        this.stAlbumUserInfo = (AlbumUserInfo) jceInputStream.g(cache_stAlbumUserInfo, 11, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.j(this.lAlbumId, 0);
        jceOutputStream.j(this.uTotal, 1);
        String strTitle = this.strTitle;
        if (strTitle != null) {
            jceOutputStream.m(strTitle, 2);
        }
        String strCoverUrl = this.strCoverUrl;
        if (strCoverUrl != null) {
            jceOutputStream.m(strCoverUrl, 3);
        }
        String strDesc = this.strDesc;
        if (strDesc != null) {
            jceOutputStream.m(strDesc, 4);
        }
        jceOutputStream.j(this.lPlayNum, 5);
        jceOutputStream.q(this.bCollect, 6);
        jceOutputStream.q(this.bEnd, 7);
        jceOutputStream.j(this.mask, 8);
        String strLicense = this.strLicense;
        if (strLicense != null) {
            jceOutputStream.m(strLicense, 9);
        }
        jceOutputStream.i(this.iLicenseSource, 10);
        AlbumUserInfo albumUserInfo = this.stAlbumUserInfo;
        // A null nested record is skipped, so an object built by either constructor and never
        // filled omits number 11 when written.
        if (albumUserInfo != null) {
            jceOutputStream.k(albumUserInfo, 11);
        }
    }

    public cell_album_detail() {
    }

    /**
     * Sets only the album id; every other field keeps its declared default, including the two true
     * flags and the null user record.
     */
    public cell_album_detail(long lAlbumId) {
        this.lAlbumId = lAlbumId;
    }
}
