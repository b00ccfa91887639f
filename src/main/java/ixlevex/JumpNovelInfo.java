/*
 * Carries a chapter id, a word count and an index as a JCE struct using tags 0 to 2 in both
 * directions.
 */
package ixlevex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class JumpNovelInfo extends JceStruct {
    private static final long serialVersionUID = 0L;
    @Nullable
    public String strChapterId;
    public long uReadWords;
    public int nth;

    public JumpNovelInfo() {
        this.strChapterId = "";
        this.uReadWords = 0L;
        this.nth = -1;
    }

    /**
     * Every tag is optional; the numeric fields pass their current value as the fallback when a
     * tag is absent.
     */
    @Override
    public void readFrom(JceInputStream input) {
        this.strChapterId = input.readString(0, false);
        this.uReadWords = input.read(this.uReadWords, 1, false);
        this.nth = input.read(this.nth, 2, false);
    }

    /**
     * A null chapter id leaves tag 0 out, while both numbers are always written.
     */
    @Override
    public void writeTo(JceOutputStream output) {
        if (this.strChapterId != null) {
            output.write(this.strChapterId, 0);
        }

        output.write(this.uReadWords, 1);
        output.write(this.nth, 2);
    }
}
