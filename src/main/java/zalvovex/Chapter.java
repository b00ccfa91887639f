/*
 * Describes one chapter as a JCE struct. readFrom and writeTo share tags 0 to 4, and a static
 * one-element list tells the reader that tag 4 holds integers.
 */
package zalvovex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class Chapter extends JceStruct {
    private static final long serialVersionUID = 0L;
    @Nullable
    public String strChapterId;
    public long uWords;
    @Nullable
    public String strTitle;
    public int iLoc;
    @Nullable
    public ArrayList<Integer> vecAppList;
    /**
     * Built once with a single 0 so that tag 4 decodes as a list of integers.
     */
    public static ArrayList<Integer> cache_vecAppList;

    public Chapter() {
        this.strChapterId = "";
        this.uWords = 0L;
        this.strTitle = "";
        this.iLoc = 0;
        this.vecAppList = null;
    }

    /**
     * All tags are optional; uWords and iLoc pass their current values as the fallback when
     * absent.
     */
    @Override
    public void readFrom(JceInputStream input) {
        this.strChapterId = input.readString(0, false);
        this.uWords = input.read(this.uWords, 1, false);
        this.strTitle = input.readString(2, false);
        this.iLoc = input.read(this.iLoc, 3, false);
        this.vecAppList = (ArrayList)input.read(cache_vecAppList, 4, false);
    }

    /**
     * Null strings and a null list are left out, while uWords and iLoc are always written,
     * including 0.
     */
    @Override
    public void writeTo(JceOutputStream output) {
        if (this.strChapterId != null) {
            output.write(this.strChapterId, 0);
        }

        output.write(this.uWords, 1);
        if (this.strTitle != null) {
            output.write(this.strTitle, 2);
        }

        output.write(this.iLoc, 3);
        if (this.vecAppList != null) {
            output.write(this.vecAppList, 4);
        }

    }

    static {
        cache_vecAppList = new ArrayList();
        cache_vecAppList.add(0);
    }
}
