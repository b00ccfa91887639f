/*
 * Encodes a play-count report of three longs, lUid, lAlbumId and lVideoId, as JCE tags 0 to 2.
 * Both directions use the same tag order, and since all the fields are primitives, every tag is
 * always written.
 */
package garvero;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ReportPlayCountReq extends JceStruct
{
	private static final long serialVersionUID = 0L;

	public long lUid = 0L;

	public long lAlbumId = 0L;

	public long lVideoId = 0L;

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		// When a tag is absent, the current field value passed in is kept as the result.
		this.lUid = inputStream.read(this.lUid, 0, false);
		this.lAlbumId = inputStream.read(this.lAlbumId, 1, false);
		this.lVideoId = inputStream.read(this.lVideoId, 2, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		outputStream.write(this.lUid, 0);
		outputStream.write(this.lAlbumId, 1);
		outputStream.write(this.lVideoId, 2);
	}
}
