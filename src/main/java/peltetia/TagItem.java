/*
 * Tag entry made of an ID string and a name string under JCE tags 0 and 1; StoryItem holds a list
 * of these at tag 4.
 */
package peltetia;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

public final class TagItem extends JceStruct {
    private static final long serialVersionUID = 0L;
    @Nullable
    public String StrTagId = "";
    @Nullable
    public String StrTagName = "";

    public TagItem()
    {

    }
    @Override
    public void readFrom(JceInputStream _is) {
        this.StrTagId = _is.y( 0, false);
        this.StrTagName = _is.y( 1, false);

    }@Override
    public void writeTo(JceOutputStream _os) {
        // A null ID or name is skipped, so that tag is missing from the output.
        if(this.StrTagId!=null)_os.m(this.StrTagId, 0);
        if(this.StrTagName!=null)_os.m(this.StrTagName, 1);


    }
}
