/*
 * Response wrapping one StoryItem under JCE tag 0. writeTo is declared before readFrom here, but
 * both use the same tag.
 */
package peltetia;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

public final class GetStoryDetailRsp extends JceStruct {
    private static final long serialVersionUID = 0L;
    @Nullable
    public StoryItem StStoryItem = null;

    public GetStoryDetailRsp()
    {

    }
    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.StStoryItem != null) _os.k(this.StStoryItem, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.StStoryItem = (StoryItem) _is.g( cache_StStoryItem, 0, false);
    }

    /**
     * Shared default StoryItem passed to the tag-0 read. Although it is declared after the
     * methods, static initialization still runs before any instance is created.
     */
    public static StoryItem cache_StStoryItem = new StoryItem();
}
