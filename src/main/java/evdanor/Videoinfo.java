/*
 * Video record exchanged with JCE: an id, an nth index, a cache key, a share id and a list of
 * MediaFmtInfo under tags 0 to 4. The id and nth are always written, while the two strings and the
 * list are skipped when null.
 */
package evdanor;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

import tortedex.MediaFmtInfo;

public final class Videoinfo extends JceStruct {
    public static ArrayList<MediaFmtInfo> cache_vecMediaFmtInfo;
    private static final long serialVersionUID = 0L;

    public long lVideoId = 0L;

    /**
     * Defaults to -1, which writeTo sends unchanged when nothing sets it.
     */
    public int nth = -1;

    @Nullable
    public String strCacheKey = "";

    @Nullable
    public String strShareid = "";

    @Nullable
    public ArrayList<MediaFmtInfo> vecMediaFmtInfo = null;

    public Videoinfo() {
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        lVideoId = jceinputstream.read(lVideoId, 0, false);
        nth = jceinputstream.read(nth, 1, false);
        strCacheKey = jceinputstream.readString(2, false);
        strShareid = jceinputstream.readString(3, false);
        // The static list's single MediaFmtInfo element tells read what element type to build for
        // tag 4.
        vecMediaFmtInfo = (ArrayList<MediaFmtInfo>) jceinputstream.read(cache_vecMediaFmtInfo, 4, false);
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(lVideoId, 0);
        jceoutputstream.write(nth, 1);
        if (strCacheKey != null) {
            jceoutputstream.write(strCacheKey, 2);
        }
        if (strShareid != null) {
            jceoutputstream.write(strShareid, 3);
        }
        if (vecMediaFmtInfo != null) {
            jceoutputstream.write(vecMediaFmtInfo, 4);
        }
    }


    static {
        // Filled once when the class loads and shared by every instance.
        cache_vecMediaFmtInfo = new ArrayList<>();
        MediaFmtInfo info = new MediaFmtInfo();
        cache_vecMediaFmtInfo.add(info);
    }
}
