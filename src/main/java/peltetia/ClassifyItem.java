/*
 * Category entry made of an ID string and a name string, stored under JCE tags 0 and 1; StoryItem
 * keeps a list of these.
 */
package peltetia;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

public final class ClassifyItem extends JceStruct {
    private static final long serialVersionUID = 0L;
    @Nullable
    public String StrClassifyId = "";
    @Nullable
    public String StrClassifyName = "";

    public ClassifyItem()
    {

    }
    @Override
    public void readFrom(JceInputStream _is) {
        this.StrClassifyId = _is.y( 0, false);
        this.StrClassifyName = _is.y( 1, false);

    }@Override
    public void writeTo(JceOutputStream _os) {
        // Null strings are skipped on write, which leaves their tag out.
        if(this.StrClassifyId!=null)_os.m(this.StrClassifyId, 0);
        if(this.StrClassifyName!=null)_os.m(this.StrClassifyName, 1);


    }
}
