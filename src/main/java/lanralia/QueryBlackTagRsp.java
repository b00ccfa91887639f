/*
 * Holds a tag ID string at JCE tag 0 and a long expiry value at tag 1; writeTo skips the string
 * when it is null but always writes the long.
 */
package lanralia;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class QueryBlackTagRsp extends JceStruct
{
	private static final long serialVersionUID = 0L;

	@Nullable
	public String strTagID = "";
	public long uExpireSec = 0L;

	public QueryBlackTagRsp()
	{

	}

	@Override
	public void readFrom(JceInputStream _os)
	{
		this.strTagID = _os.readString(0, false);
		this.uExpireSec = _os.read(this.uExpireSec, 1, false);
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		if (null != this.strTagID)
		{
			_os.write(this.strTagID, 0);
		}
		_os.write(this.uExpireSec, 1);
	}
}
