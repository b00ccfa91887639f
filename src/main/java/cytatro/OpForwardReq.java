/*
 * Carries three long identifiers as JCE tags 0 to 2, read and written in the same tag order.
 */
package cytatro;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class OpForwardReq extends JceStruct
{
	private static final long serialVersionUID = 0L;

	public long uid = 0L;
	public long lAlbumId = 0L;
	public long lVideoId = 0L;

	public OpForwardReq()
	{

	}

	@Override
	public void readFrom(JceInputStream _os)
	{
		this.uid = _os.read(this.uid, 0, false);
		this.lAlbumId = _os.read(this.lAlbumId, 1, false);
		this.lVideoId = _os.read(this.lVideoId, 2, false);
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		// Longs are written unconditionally, so a request with only uid set still emits tags 1 and
		// 2 with value 0.
		_os.write(this.uid, 0);
		_os.write(this.lAlbumId, 1);
		_os.write(this.lVideoId, 2);
	}
}
