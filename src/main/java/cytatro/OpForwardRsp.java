/*
 * Decodes and encodes a forward response: a long count at tag 0, an optional URL string at tag 1
 * and a nested ForwardAlbumDetail at tag 2, which readFrom decodes against a shared static
 * template instance.
 */
package cytatro;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class OpForwardRsp extends JceStruct
{
	/**
	 * Shared by all instances and passed to the reader as the template for decoding tag 2.
	 */
	public static ForwardAlbumDetail cache_stForwardAlbumDetail = new ForwardAlbumDetail();
	private static final long serialVersionUID = 0L;

	public long total = 0L;
	@Nullable
	public String strForwardUrl = "";
	/**
	 * Starts as null, so tag 2 is absent from the output until a detail is assigned.
	 */
	@Nullable
	public ForwardAlbumDetail stForwardAlbumDetail = null;

	public OpForwardRsp()
	{

	}

	@Override
	public void readFrom(JceInputStream _os)
	{
		this.total = _os.read(this.total, 0, false);
		this.strForwardUrl = _os.readString(1, false);
		this.stForwardAlbumDetail = (ForwardAlbumDetail) _os.read(cache_stForwardAlbumDetail, 2, false);
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.total, 0);
		if (null != this.strForwardUrl)
		{
			_os.write(this.strForwardUrl, 1);
		}
		if (null != this.stForwardAlbumDetail)
		{
			_os.write(this.stForwardAlbumDetail, 2);
		}
	}
}
