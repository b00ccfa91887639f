/*
 * Holds a single long count at JCE tag 0, which writeTo always emits, even when it is 0.
 */
package norvivel;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class OpLikeRsp extends JceStruct
{
	private static final long serialVersionUID = 0L;

	public long total = 0L;

	public OpLikeRsp()
	{

	}

	@Override
	public void readFrom(JceInputStream _os)
	{
		this.total = _os.read(this.total, 0, false);
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.total, 0);
	}
}
