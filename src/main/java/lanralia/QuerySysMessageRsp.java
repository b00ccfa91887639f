/*
 * Decodes and encodes a message response: four optional strings at JCE tags 0 to 3, a long style
 * value at tag 4 and an optional byte array at tag 5. The byte array is read against a static
 * one-byte template array, while the strings and the long are read directly.
 */
package lanralia;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class QuerySysMessageRsp extends JceStruct
{
	public static byte[] cache_vctData = new byte[1];
	private static final long serialVersionUID = 0L;

	@Nullable
	public String strTitle = "";
	@Nullable
	public String strDesc = "";
	@Nullable
	public String strJumpURL = "";
	@Nullable
	public String strIcon = "";
	public long uStyle = 0L;
	@Nullable
	public byte[] vctData = null;

	public QuerySysMessageRsp()
	{

	}

	@Override
	public void readFrom(JceInputStream _os)
	{
		this.strTitle = _os.readString(0, false);
		this.strDesc = _os.readString(1, false);
		this.strJumpURL = _os.readString(2, false);
		this.strIcon = _os.readString(3, false);
		this.uStyle = _os.read(this.uStyle, 4, false);
		this.vctData = _os.read(cache_vctData, 5, false);
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		if (null != this.strTitle)
		{
			_os.write(this.strTitle, 0);
		}
		if (null != this.strDesc)
		{
			_os.write(this.strDesc, 1);
		}
		if (null != this.strJumpURL)
		{
			_os.write(this.strJumpURL, 2);
		}
		if (null != this.strIcon)
		{
			_os.write(this.strIcon, 3);
		}
		// Written even when 0; with default fields the output holds tags 0 to 4, and tag 5 appears
		// only once vctData is non-null.
		_os.write(this.uStyle, 4);
		if (null != this.vctData)
		{
			_os.write(this.vctData, 5);
		}
	}
	static {
		cache_vctData[0] = 0;
	}
}
