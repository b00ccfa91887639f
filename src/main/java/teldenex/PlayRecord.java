/*
 * One viewing-history entry for an album video, under tags 0 to 5: album and video ids, album name
 * and cover, and two position values. writeTo skips null strings and always writes the four
 * numbers. readFrom reads each tag as optional, passing the current numeric values as defaults so
 * that a missing tag keeps them.
 */
package teldenex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class PlayRecord extends JceStruct {
    private static final long serialVersionUID = 0L;
    public long lAlbumId = 0L; // 专辑id
    public long lVideoId = 0L; // 视频id
    @Nullable
    public String strAlbumName = ""; // 专辑名
    @Nullable
    public String strAlbumCover = ""; // 专辑封面
    public long unPlayVideoLoc = 0L;
    public long unPlayVideoSecondLoc = 0L; // 观看视频位置(秒)

    public PlayRecord() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.lAlbumId, 0);
        jceOutputStream.write(this.lVideoId, 1);
        if (this.strAlbumName != null) {
            jceOutputStream.write(this.strAlbumName, 2);
        }

        if (this.strAlbumCover != null) {
            jceOutputStream.write(this.strAlbumCover, 3);
        }

        jceOutputStream.write(this.unPlayVideoLoc, 4);
        jceOutputStream.write(this.unPlayVideoSecondLoc, 5);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.lAlbumId = jceInputStream.read(this.lAlbumId, 0, false);
        this.lVideoId = jceInputStream.read(this.lVideoId, 1, false);
        // The string reads take no default argument, so whatever readString returns for a missing
        // tag replaces the field's initial empty string.
        this.strAlbumName = jceInputStream.readString(2, false);
        this.strAlbumCover = jceInputStream.readString(3, false);
        this.unPlayVideoLoc = jceInputStream.read(this.unPlayVideoLoc, 4, false);
        this.unPlayVideoSecondLoc = jceInputStream.read(this.unPlayVideoSecondLoc, 5, false);
    }
}
