/*
 * Describes a video with ids, location, cover, description, duration, counts, pay and purchase
 * codes, play URL, like state, dimensions, mask, vid string and a list of MediaFmtInfo. These map
 * to Jce numbers 0 to 15 and 17. readFrom and writeTo use the same numbers in the same order, and
 * neither uses number 16.
 */
package dalsaren;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

import java.util.ArrayList;

import tortedex.MediaFmtInfo;

public final class cell_video_detail extends JceStruct {
    /**
     * A shared static list is passed to h when reading number 17. The static block puts a single
     * default MediaFmtInfo in it, and because it is public and mutable it is shared by all
     * instances.
     */
    public static ArrayList<MediaFmtInfo> cache_vecMediaFmtInfo = new ArrayList<>();
    private static final long serialVersionUID = 0;
    public long lVideoId = 0;
    public int nLocation = 0;
    @Nullable
    public String strCover = "";
    @Nullable
    public String strDesc = "";
    public long lDurations = 0;
    public long lPlayCnt = 0;
    /**
     * ePayType and nHasBuy are plain ints read with e and written with i; this code defines no set
     * of allowed values for them.
     */
    public int ePayType = 0;
    public int nHasBuy = 0;
    @Nullable
    public String strPlayUrl = "";
    public long lLikeTotalCnt = 0;
    /**
     * bLike starts as true, so an instance that is never read reports true.
     */
    public boolean bLike = true;
    public int iWidth = 0;
    public int iHeight = 0;
    public long lForwardTotalCnt = 0;
    public long mask = 0;
    @Nullable
    public String strVid = "";
    @Nullable
    public ArrayList<MediaFmtInfo> vecMediaFmtInfo = null;

    static {
        cache_vecMediaFmtInfo.add(new MediaFmtInfo());
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.lVideoId = jceInputStream.f(this.lVideoId, 0, false);
        this.nLocation = jceInputStream.e(this.nLocation, 1, false);
        this.strCover = jceInputStream.y(2, false);
        this.strDesc = jceInputStream.y(3, false);
        this.lDurations = jceInputStream.f(this.lDurations, 4, false);
        this.lPlayCnt = jceInputStream.f(this.lPlayCnt, 5, false);
        this.ePayType = jceInputStream.e(this.ePayType, 6, false);
        this.nHasBuy = jceInputStream.e(this.nHasBuy, 7, false);
        this.strPlayUrl = jceInputStream.y(8, false);
        this.lLikeTotalCnt = jceInputStream.f(this.lLikeTotalCnt, 9, false);
        this.bLike = jceInputStream.j(this.bLike, 10, false);
        this.iWidth = jceInputStream.e(this.iWidth, 11, false);
        this.iHeight = jceInputStream.e(this.iHeight, 12, false);
        this.lForwardTotalCnt = jceInputStream.f(this.lForwardTotalCnt, 13, false);
        this.mask = jceInputStream.f(this.mask, 14, false);
        this.strVid = jceInputStream.y(15, false);
        // The cast to a raw ArrayList leaves element types unchecked, and number 17 here must
        // match the one used in writeTo.
        this.vecMediaFmtInfo = (ArrayList) jceInputStream.h(cache_vecMediaFmtInfo, 17, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.j(this.lVideoId, 0);
        jceOutputStream.i(this.nLocation, 1);
        String strCover = this.strCover;
        if (strCover != null) {
            jceOutputStream.m(strCover, 2);
        }
        String strDesc = this.strDesc;
        if (strDesc != null) {
            jceOutputStream.m(strDesc, 3);
        }
        jceOutputStream.j(this.lDurations, 4);
        jceOutputStream.j(this.lPlayCnt, 5);
        jceOutputStream.i(this.ePayType, 6);
        jceOutputStream.i(this.nHasBuy, 7);
        String strPlayUrl = this.strPlayUrl;
        if (strPlayUrl != null) {
            jceOutputStream.m(strPlayUrl, 8);
        }
        jceOutputStream.j(this.lLikeTotalCnt, 9);
        jceOutputStream.q(this.bLike, 10);
        jceOutputStream.i(this.iWidth, 11);
        jceOutputStream.i(this.iHeight, 12);
        jceOutputStream.j(this.lForwardTotalCnt, 13);
        jceOutputStream.j(this.mask, 14);
        String strVid = this.strVid;
        if (strVid != null) {
            jceOutputStream.m(strVid, 15);
        }
        ArrayList<MediaFmtInfo> vecMediaFmtInfo = this.vecMediaFmtInfo;
        if (vecMediaFmtInfo != null) {
            // The list defaults to null, so unless it is assigned or read, nothing is written for
            // number 17.
            jceOutputStream.n(vecMediaFmtInfo, 17);
        }
    }

    public cell_video_detail() {
    }

    /**
     * Sets only the video id; the other fields keep their declared defaults, with bLike still true
     * and the list still null.
     */
    public cell_video_detail(long lVideoId) {
        this.lVideoId = lVideoId;
    }
}
