/*
 * Encodes a request of four long values (uid, albumId, videoId and uCodecMask) as JCE tags 0 to 3,
 * and readFrom mirrors writeTo for the same tags.
 */
package garvero;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetPlayUrlReq extends JceStruct
{
	private static final long serialVersionUID = 0L;

	public long uid = 0L;

	public long albumId = 0L;

	public long videoId = 0L;

	/**
	 * uCodecMask is carried as an opaque long on tag 3, and this class does not interpret its
	 * bits.
	 */
	public long uCodecMask = 0L;

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		this.uid = inputStream.read(this.uid, 0, false);
		this.albumId = inputStream.read(this.albumId, 1, false);
		this.videoId = inputStream.read(this.videoId, 2, false);
		this.uCodecMask = inputStream.read(this.uCodecMask, 3, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		// All four fields are primitives, so every tag is always written, zeros included.
		outputStream.write(this.uid, 0);
		outputStream.write(this.albumId, 1);
		outputStream.write(this.videoId, 2);
		outputStream.write(this.uCodecMask, 3);
	}
}
