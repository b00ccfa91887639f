/*
 * Sub-resource record of type, MD5, size and URL, moved to and from a JCE stream under tags 0 to
 * 3; ResourceItem carries a list of these.
 */
package albetra;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;

public final class ResourceBaseItem extends JceStruct {
    private static final long serialVersionUID = 0L;
    public long uType = 0;
    @Nullable
    public String strMd5 = "";
    public long uSize = 0;
    @Nullable
    public String strResUrl = "";

public ResourceBaseItem()
{

}
@Override
public void readFrom(JceInputStream _is) {
 this.uType = _is.f(this.uType, 0, false);
 this.strMd5 = _is.y( 1, false);
 this.uSize = _is.f(this.uSize, 2, false);
 this.strResUrl = _is.y( 3, false);

}@Override
public void writeTo(JceOutputStream _os) {
_os.j(this.uType, 0);
// A null MD5 or URL is skipped, which leaves tag 1 or 3 out of the output; the two long fields are
// always written.
if(this.strMd5!=null)_os.m(this.strMd5, 1);
_os.j(this.uSize, 2);
if(this.strResUrl!=null)_os.m(this.strResUrl, 3);


}
}
