/*
 * Builds a request with a long uid at JCE tag 0 and three optional strings at tags 1 to 3, each
 * read and written under the same tag.
 */
package lanralia;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class QuerySysMessageReq extends JceStruct
{
	private static final long serialVersionUID = 0L;

	public long uUid;
	@Nullable
	public String strDeviceInfo = "";
	@Nullable
	public String strGeoId = "";
	/**围栏id */
	@Nullable
	public String strFenceId = "";

	/**
	 * Only uUid is set here; the strings keep their empty-string defaults unless assigned, so by
	 * default writeTo emits all four tags.
	 */
	public QuerySysMessageReq(long uUid)
	{
		this.uUid = uUid;
	}

	@Override
	public void readFrom(JceInputStream _os)
	{
		this.uUid = _os.read(this.uUid, 0, false);
		this.strDeviceInfo = _os.readString(1, false);
		this.strGeoId = _os.readString(2, false);
		this.strFenceId = _os.readString(3, false);
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.uUid, 0);
		if (null != this.strDeviceInfo)
		{
			_os.write(this.strDeviceInfo, 1);
		}
		if (null != this.strGeoId)
		{
			_os.write(this.strGeoId, 2);
		}
		if (null != this.strFenceId)
		{
			_os.write(this.strFenceId, 3);
		}
	}
}
