/*
 * Wraps a receiver number at JCE tag 0 and an optional raw byte payload at tag 1; readFrom decodes
 * the bytes against a static one-byte template array.
 */
package lanleTec;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class WnsPayload extends JceStruct
{
	public static byte[] cache_data = new byte[1];
	private static final long serialVersionUID = 0L;

	public long recvuin = 0L;

	@Nullable
	public byte[] data = null;

	public WnsPayload()
	{

	}

	@Override
	public void readFrom(JceInputStream _os)
	{
		this.recvuin = _os.read(this.recvuin, 0, false);
		this.data = _os.read(cache_data, 1, false);
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.recvuin, 0);
		// data starts null, so tag 1 is omitted until bytes are assigned.
		if (null != this.data)
		{
			_os.write(this.data, 1);
		}
	}
	static {
		cache_data[0] = 0;
	}
}
