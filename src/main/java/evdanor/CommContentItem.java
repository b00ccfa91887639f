/*
 * Content item struct exchanged with JCE, carrying fourteen fields under tags 0 to 13 that
 * readFrom and writeTo handle in the same order. Primitive fields are always written and are read
 * with their current value as fallback. The strings, the vecClassify list and the nested ReadPos
 * are skipped on write when null. The static cache objects act as type templates when reading the
 * list and the nested struct.
 */
package evdanor;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class CommContentItem extends JceStruct {
    /**
     * Shared by all instances and filled once in the static block below.
     */
    public static ArrayList<String> cache_vecClassify;
    public static ReadPos cache_readPos;
    private static final long serialVersionUID = 0L;

    public int eContentType = 0;

    @Nullable
    public String strId = "";

    public long lId = 0L;

    @Nullable
    public String strCover = "";

    @Nullable
    public String strTitle = "";

    @Nullable
    public ArrayList<String> vecClassify = null;

    @Nullable
    public String strDesc = "";

    public long lPlayCnt = 0L;

    public long lCollectCnt = 0L;

    /**
     * Both booleans start true and are always written, so a new item sends true for tags 9 and 13
     * unless they are changed.
     */
    public boolean bCollected = true;

    @Nullable
    public String strStatus = "";

    @Nullable
    public ReadPos readPos = null;

    public long lTimestamp = 0L;

    public boolean bOff = true;

    public CommContentItem() {
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        eContentType = jceinputstream.read(eContentType, 0, false);
        strId = jceinputstream.readString(1, false);
        lId = jceinputstream.read(lId, 2, false);
        strCover = jceinputstream.readString(3, false);
        strTitle = jceinputstream.readString(4, false);
        vecClassify = (ArrayList<String>) jceinputstream.read(cache_vecClassify, 5, false);
        strDesc = jceinputstream.readString(6, false);
        lPlayCnt = jceinputstream.read(lPlayCnt, 7, false);
        lCollectCnt = jceinputstream.read(lCollectCnt, 8, false);
        bCollected = jceinputstream.read(bCollected, 9, false);
        strStatus = jceinputstream.readString(10, false);
        // The result is cast to ReadPos; cache_readPos only supplies the type to build.
        readPos = (ReadPos) jceinputstream.read(cache_readPos, 11, false);
        lTimestamp = jceinputstream.read(lTimestamp, 12, false);
        bOff = jceinputstream.read(bOff, 13, false);
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(eContentType, 0);
        if (strId != null) {
            jceoutputstream.write(strId, 1);
        }
        jceoutputstream.write(lId, 2);
        if (strCover != null) {
            jceoutputstream.write(strCover, 3);
        }
        if (strTitle != null) {
            jceoutputstream.write(strTitle, 4);
        }
        if (vecClassify != null) {
            jceoutputstream.write(vecClassify, 5);
        }
        if (strDesc != null) {
            jceoutputstream.write(strDesc, 6);
        }
        jceoutputstream.write(lPlayCnt, 7);
        jceoutputstream.write(lCollectCnt, 8);
        jceoutputstream.write(bCollected, 9);
        if (strStatus != null) {
            jceoutputstream.write(strStatus, 10);
        }
        if (readPos != null) {
            jceoutputstream.write(readPos, 11);
        }
        jceoutputstream.write(lTimestamp, 12);
        jceoutputstream.write(bOff, 13);
    }


    static {
        cache_vecClassify = new ArrayList<>();
        // The single element marks vecClassify as a list of strings for read; this class never
        // uses its content.
        cache_vecClassify.add(
                "");
        cache_readPos = new ReadPos();
    }
}
