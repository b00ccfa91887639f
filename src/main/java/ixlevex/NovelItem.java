/*
 * Describes one novel listing as a JCE struct: text fields, two counts, a category list, a nested
 * JumpNovelInfo and a collected flag. readFrom and writeTo use the same tags, 0 to 7, then 9 and
 * 10; neither touches tag 8. Static prototype values tell the reader which element and struct
 * types to decode.
 */
package ixlevex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class NovelItem extends JceStruct {
    private static final long serialVersionUID = 0L;
    @Nullable
    public String strNovelCover;
    @Nullable
    public String strNovelTittle;
    @Nullable
    public ArrayList<String> vecClassify;
    @Nullable
    public String strNovelStatus;
    @Nullable
    public String strDesc;
    public long lReadCnt;
    public long lCollectCnt;
    @Nullable
    public String strNovelId;
    @Nullable
    public JumpNovelInfo jumpNovelInfo;
    public boolean bCollected;
    /**
     * These two prototypes are passed to input.read so the reader knows the list's element type
     * and the nested struct type. They are static, so every instance shares them, and the static
     * block builds them once.
     */
    public static ArrayList<String> cache_vecClassify;
    public static JumpNovelInfo cache_jumpNovelInfo;

    public NovelItem() {
        this.strNovelCover = "";
        this.strNovelTittle = "";
        this.vecClassify = null;
        this.strNovelStatus = "";
        this.strDesc = "";
        this.lReadCnt = 0L;
        this.lCollectCnt = 0L;
        this.strNovelId = "";
        this.jumpNovelInfo = null;
        this.bCollected = false;
    }

    /**
     * Each tag is read as optional. The counts and flag fall back to their current values, and tag
     * 9 is decoded as a JumpNovelInfo through the shared prototype.
     */
    @Override
    public void readFrom(JceInputStream input) {
        this.strNovelCover = input.readString(0, false);
        this.strNovelTittle = input.readString(1, false);
        this.vecClassify = (ArrayList)input.read(cache_vecClassify, 2, false);
        this.strNovelStatus = input.readString(3, false);
        this.strDesc = input.readString(4, false);
        this.lReadCnt = input.read(this.lReadCnt, 5, false);
        this.lCollectCnt = input.read(this.lCollectCnt, 6, false);
        this.strNovelId = input.readString(7, false);
        this.jumpNovelInfo = (JumpNovelInfo)input.read(cache_jumpNovelInfo, 9, false);
        this.bCollected = input.read(this.bCollected, 10, false);
    }

    /**
     * Nullable fields are skipped when null, so a receiver finds those tags absent. The two counts
     * and bCollected are always written, even when zero or false.
     */
    @Override
    public void writeTo(JceOutputStream output) {
        if (this.strNovelCover != null) {
            output.write(this.strNovelCover, 0);
        }

        if (this.strNovelTittle != null) {
            output.write(this.strNovelTittle, 1);
        }

        if (this.vecClassify != null) {
            output.write(this.vecClassify, 2);
        }

        if (this.strNovelStatus != null) {
            output.write(this.strNovelStatus, 3);
        }

        if (this.strDesc != null) {
            output.write(this.strDesc, 4);
        }

        output.write(this.lReadCnt, 5);
        output.write(this.lCollectCnt, 6);
        if (this.strNovelId != null) {
            output.write(this.strNovelId, 7);
        }

        if (this.jumpNovelInfo != null) {
            output.write(this.jumpNovelInfo, 9);
        }

        output.write(this.bCollected, 10);
    }

    static {
        // A single empty string marks the list as holding strings.
        cache_vecClassify = new ArrayList();
        cache_vecClassify.add("");
        cache_jumpNovelInfo = new JumpNovelInfo();
    }
}
