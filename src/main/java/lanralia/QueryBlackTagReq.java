/*
 * Encodes a single long at JCE tag 0, set through the constructor because the class has no
 * no-argument constructor.
 */
package lanralia;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class QueryBlackTagReq extends JceStruct
{
	private static final long serialVersionUID = 0L;

	public long uUid;

	public QueryBlackTagReq(long uUid)
	{
		this.uUid = uUid;
	}

	@Override
	public void readFrom(JceInputStream _os)
	{
		this.uUid = _os.read(this.uUid, 0, false);
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.uUid, 0);
	}
}
