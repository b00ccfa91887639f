/*
 * Carries a like operation: three long IDs at JCE tags 0 to 2, an int operation type at tag 3 and
 * an optional extension string at tag 4. Both constructors start ext as an empty string through
 * the instance initializer.
 */
package norvivel;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class OpLikeReq extends JceStruct
{
	private static final long serialVersionUID = 0L;

	public long uid = 0L;
	public long lAlbumId = 0L;
	public long lVideoId = 0L;
	public int iOpType = 0;
	@Nullable
	public String ext;

	public OpLikeReq()
	{

	}

	/**
	 * Sets every field except ext, which stays empty and is still written as tag 4.
	 */
	public OpLikeReq(long uid, long lAlbumId, long lVideoId, int iOpType)
	{
		this.uid = uid;
		this.lAlbumId = lAlbumId;
		this.lVideoId = lVideoId;
		this.iOpType = iOpType;
	}

	@Override
	public void readFrom(JceInputStream _os)
	{
		this.uid = _os.read(this.uid, 0, false);
		this.lAlbumId = _os.read(this.lAlbumId, 1, false);
		this.lVideoId = _os.read(this.lVideoId, 2, false);
		this.iOpType = _os.read(this.iOpType, 3, false);
		this.ext = _os.readString(4, false);
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.uid, 0);
		_os.write(this.lAlbumId, 1);
		_os.write(this.lVideoId, 2);
		_os.write(this.iOpType, 3);
		if (null != this.ext)
		{
			_os.write(this.ext, 4);
		}
	}
	{
		ext = "";
	}
}
