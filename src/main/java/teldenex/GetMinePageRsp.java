/*
 * Response for the personal page: an optional user info struct and two optional record lists,
 * under tags 0, 1 and 2. writeTo writes only the non-null fields. readFrom decodes each tag
 * against a static prototype built in the static initializer. The prototypes are a blank UserInfo
 * for tag 0 and single-element lists whose one blank PlayRecord or MixPlayRecord tells the reader
 * the element type.
 */
package teldenex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

import renvolin.UserInfo;

public final class GetMinePageRsp extends JceStruct {
    private static final long serialVersionUID = 0L;
    public static UserInfo cache_stUserInfo;
    public static ArrayList<PlayRecord> cache_vecPlayRecord;
    public static ArrayList<MixPlayRecord> cache_vecMixPlayRecord;
    @Nullable
    public UserInfo stUserInfo = null;
    @Nullable
    public ArrayList<PlayRecord> vecPlayRecord = null;
    @Nullable
    public ArrayList<MixPlayRecord> vecMixPlayRecord = null;

    public GetMinePageRsp() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.stUserInfo != null) {
            jceOutputStream.write(this.stUserInfo, 0);
        }

        if (this.vecPlayRecord != null) {
            jceOutputStream.write(this.vecPlayRecord, 1);
        }

        if (this.vecMixPlayRecord != null) {
            jceOutputStream.write(this.vecMixPlayRecord, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.stUserInfo = (UserInfo) jceInputStream.read(cache_stUserInfo, 0, false);
        // The list fields start null, so the cached one-element lists must be passed instead to
        // supply the element type.
        this.vecPlayRecord = (ArrayList) jceInputStream.read(cache_vecPlayRecord, 1, false);
        this.vecMixPlayRecord = (ArrayList) jceInputStream.read(cache_vecMixPlayRecord, 2, false);
    }

    static {
        // Runs once at class load, before any readFrom call can use the caches.
        cache_stUserInfo = new UserInfo();
        cache_vecPlayRecord = new ArrayList();
        PlayRecord playRecord = new PlayRecord();
        cache_vecPlayRecord.add(playRecord);
        cache_vecMixPlayRecord = new ArrayList();
        MixPlayRecord mixPlayRecord = new MixPlayRecord();
        cache_vecMixPlayRecord.add(mixPlayRecord);
    }
}
