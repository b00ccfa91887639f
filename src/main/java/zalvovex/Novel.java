/*
 * Describes a novel's content as a JCE struct: id, total words, an end flag, a list of Chapter
 * structs and strMD5, under tags 0 to 4 in both directions.
 */
package zalvovex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class Novel extends JceStruct {
    private static final long serialVersionUID = 0L;
    @Nullable
    public String strNovelId;
    public long uWords;
    public boolean bEOF;
    @Nullable
    public ArrayList<Chapter> vecChapters;
    @Nullable
    public String strMD5;
    public static ArrayList<Chapter> cache_vecChapters;

    /**
     * bEOF starts true while the other fields start empty, zero or null, so a fresh Novel writes
     * true at tag 2.
     */
    public Novel() {
        this.strNovelId = "";
        this.uWords = 0L;
        this.bEOF = true;
        this.vecChapters = null;
        this.strMD5 = "";
    }

    @Override
    public void readFrom(JceInputStream input) {
        this.strNovelId = input.readString(0, false);
        this.uWords = input.read(this.uWords, 1, false);
        this.bEOF = input.read(this.bEOF, 2, false);
        // With cache_vecChapters as the prototype, each list element is decoded as a Chapter.
        this.vecChapters = (ArrayList)input.read(cache_vecChapters, 3, false);
        this.strMD5 = input.readString(4, false);
    }

    @Override
    public void writeTo(JceOutputStream output) {
        if (this.strNovelId != null) {
            output.write(this.strNovelId, 0);
        }

        output.write(this.uWords, 1);
        output.write(this.bEOF, 2);
        if (this.vecChapters != null) {
            output.write(this.vecChapters, 3);
        }

        if (this.strMD5 != null) {
            output.write(this.strMD5, 4);
        }
    }

    static {
        // A single default Chapter marks the list's element type for readFrom.
        cache_vecChapters = new ArrayList();
        cache_vecChapters.add(new Chapter());
    }
}
