/*
 * One history entry that can hold an album record, a novel record, or both, with an int type code
 * at tag 0. Both record fields are optional: writeTo omits null ones, and readFrom decodes them
 * against static blank prototypes. Neither method compares eRecordType with which record is
 * filled, so the sender decides which fields are present.
 */
package teldenex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class MixPlayRecord extends JceStruct {
    private static final long serialVersionUID = 0L;
    public static PlayRecord cache_albumPlayRecord;
    public static NovelPlayRecord cache_novelPlayRecord;
    public int eRecordType = 0; // 观看记录类型
    @Nullable
    public PlayRecord albumPlayRecord = null; // 长视频记录
    @Nullable
    public NovelPlayRecord novelPlayRecord = null; // 小说记录

    public MixPlayRecord() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.eRecordType, 0);
        if (this.albumPlayRecord != null) {
            jceOutputStream.write(this.albumPlayRecord, 1);
        }

        if (this.novelPlayRecord != null) {
            jceOutputStream.write(this.novelPlayRecord, 2);
        }

    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The type code falls back to its current value when tag 0 is absent, so a fresh instance
        // reads as 0.
        this.eRecordType = jceInputStream.read(this.eRecordType, 0, false);
        this.albumPlayRecord = (PlayRecord) jceInputStream.read(cache_albumPlayRecord, 1, false);
        this.novelPlayRecord = (NovelPlayRecord) jceInputStream.read(cache_novelPlayRecord, 2, false);
    }

    static {
        cache_albumPlayRecord = new PlayRecord();
        cache_novelPlayRecord = new NovelPlayRecord();
    }
}
