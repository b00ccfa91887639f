/*
 * Requests feed cards: a long uid at tag 0, three optional strings at tags 1 to 3, two longs at
 * tags 4 and 5, and an optional string list at tag 6. readFrom and writeTo use matching tags, and
 * the list is decoded against a static one-element template list.
 */
package torlevex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class GetRecFeedCardReq extends JceStruct
{
	public static ArrayList<String> cache_vecAlbumVideoId = new ArrayList();

	private static final long serialVersionUID = 0L;

	public long uid = 0L;
	@Nullable
	public String strPassback = "";
	@Nullable
	public String strQua = "";
	@Nullable
	public String strDeviceInfo = "";
	public long unCloseRec = 0L;
	public long uCodecMask = 0L;
	@Nullable
	public ArrayList<String> vecAlbumVideoId = null;

	public GetRecFeedCardReq()
	{

	}

	@Override
	public void readFrom(JceInputStream _os)
	{
		this.uid = _os.read(this.uid, 0, false);
		this.strPassback = _os.readString(1, false);
		this.strQua = _os.readString(2, false);
		this.strDeviceInfo = _os.readString(3, false);
		this.unCloseRec = _os.read(this.unCloseRec, 4, false);
		this.uCodecMask = _os.read(this.uCodecMask, 5, false);
		this.vecAlbumVideoId = (ArrayList<String>) _os.read(cache_vecAlbumVideoId, 6, false);
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.uid, 0);
		if (null != this.strPassback)
		{
			_os.write(this.strPassback, 1);
		}
		if (null != this.strQua)
		{
			_os.write(this.strQua, 2);
		}
		if (null != this.strDeviceInfo)
		{
			_os.write(this.strDeviceInfo, 3);
		}
		_os.write(this.unCloseRec, 4);
		_os.write(this.uCodecMask, 5);
		// vecAlbumVideoId starts null, so tag 6 is left out unless a list is assigned; an assigned
		// empty list is still written.
		if (null != this.vecAlbumVideoId)
		{
			_os.write(this.vecAlbumVideoId, 6);
		}
	}
	static {
		// The single empty string gives the template an element whose type tells the reader to
		// decode tag 6 as strings.
		cache_vecAlbumVideoId.add("");
	}
}
