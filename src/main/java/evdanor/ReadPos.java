/*
 * Reading-position record that bundles three optional nested structs, Videoinfo, ChapterInfo and
 * StoryInfo, under tags 0 to 2, with a numeric position uReadPos under tag 3. Nested structs are
 * written only when non-null, while uReadPos is always written.
 */
package evdanor;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ReadPos extends JceStruct {
    public static Videoinfo cache_playinfo;
    public static ChapterInfo cache_chapterinfo;
    public static StoryInfo cache_storyinfo;
    private static final long serialVersionUID = 0L;

    @Nullable
    public Videoinfo playinfo = null;

    @Nullable
    public ChapterInfo chapterinfo = null;

    @Nullable
    public StoryInfo storyinfo = null;

    public long uReadPos = 0L;

    public ReadPos() {
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // Each cache instance tells read which struct class to decode for its tag, and the result
        // is cast back to that class.
        playinfo = (Videoinfo) jceinputstream.read(cache_playinfo, 0, false);
        chapterinfo = (ChapterInfo) jceinputstream.read(cache_chapterinfo, 1, false);
        storyinfo = (StoryInfo) jceinputstream.read(cache_storyinfo, 2, false);
        uReadPos = jceinputstream.read(uReadPos, 3, false);
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        if (playinfo != null) {
            jceoutputstream.write(playinfo, 0);
        }
        if (chapterinfo != null) {
            jceoutputstream.write(chapterinfo, 1);
        }
        if (storyinfo != null) {
            jceoutputstream.write(storyinfo, 2);
        }
        jceoutputstream.write(uReadPos, 3);
    }


    static {
        // Created once and shared by all instances as read templates.
        cache_playinfo = new Videoinfo();
        cache_chapterinfo = new ChapterInfo();
        cache_storyinfo = new StoryInfo();
    }
}
