/*
 * Holds a play-URL response: the url and vid strings on tags 0 and 1, plus a list of MediaFmtInfo
 * entries on tag 3. Tag 2 is neither read nor written here, so a tag-2 field sent by the peer is
 * skipped on decode.
 */
package garvero;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

import tortedex.MediaFmtInfo;

public final class GetPlayUrlRsp extends JceStruct
{
	/**
	 * This prototype list is shared by all instances. The one default MediaFmtInfo added in the
	 * static block tells the JCE reader how to decode each list element.
	 */
	public static ArrayList<MediaFmtInfo> cache_vecMediaFmtInfo = new ArrayList<>();

	private static final long serialVersionUID = 0L;

	@Nullable
	public String url = "";

	@Nullable
	public String vid = "";

	@Nullable
	public ArrayList<MediaFmtInfo> vecMediaFmtInfo = null;

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		this.url = inputStream.readString(0, false);
		this.vid = inputStream.readString(1, false);
		// The list is read with tag 3, the same tag writeTo uses, not tag 2.
		this.vecMediaFmtInfo = ((ArrayList)inputStream.read(cache_vecMediaFmtInfo, 3, false));
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		String str = this.url;
		if (str != null)
			outputStream.write(str, 0);
		str = this.vid;
		if (str != null)
			outputStream.write(str, 1);
		// A null list leaves tag 3 out entirely.
		ArrayList<MediaFmtInfo> list = this.vecMediaFmtInfo;
		if (list != null)
			outputStream.write(list, 3);
	}

	static
	{
		cache_vecMediaFmtInfo.add(new MediaFmtInfo());
	}
}
