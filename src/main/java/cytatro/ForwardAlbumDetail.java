/*
 * Holds three optional strings for a forwarded album under JCE tags 0, 1 and 2. readFrom and
 * writeTo use the same tag for each field, and writeTo leaves out any field that is null.
 */
package cytatro;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ForwardAlbumDetail extends JceStruct
{
	private static final long serialVersionUID = 0L;

	@Nullable
	public String title = "";
	@Nullable
	public String desc = "";
	@Nullable
	public String coverUrl = "";

	public ForwardAlbumDetail()
	{

	}

	@Override
	public void readFrom(JceInputStream _os)
	{
		this.title = _os.readString(0, false);
		this.desc = _os.readString(1, false);
		this.coverUrl = _os.readString(2, false);
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		if (null != this.title)
		{
			_os.write(this.title, 0);
		}
		if (null != this.desc)
		{
			_os.write(this.desc, 1);
		}
		if (null != this.coverUrl)
		{
			_os.write(this.coverUrl, 2);
		}
	}
}
