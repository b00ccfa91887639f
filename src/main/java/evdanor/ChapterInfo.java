/*
 * Chapter record with a chapter number, id and nth index under JCE tags 0 to 2.
 */
package evdanor;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ChapterInfo extends JceStruct {
    private static final long serialVersionUID = 0L;
    public int iChapterNum = 0;

    @Nullable
    public String strChapterId = "";

    /**
     * Starts at -1 and is always written by writeTo, so an instance that never sets it sends -1.
     */
    public int nth = -1;

    public ChapterInfo() {
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        iChapterNum = jceinputstream.read(iChapterNum, 0, false);
        strChapterId = jceinputstream.readString(1, false);
        nth = jceinputstream.read(nth, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(iChapterNum, 0);
        // strChapterId is the only field left out, and only when it is null.
        if (strChapterId != null) {
            jceoutputstream.write(strChapterId, 1);
        }
        jceoutputstream.write(nth, 2);
    }

}
