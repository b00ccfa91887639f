/*
 * Encodes a playback-progress report of ten fields on JCE tags 0 to 9: ids, a position, a token,
 * an increment, a flag, a unique id, a duration and enScene. Strings are written only when they
 * are non-null, and every primitive tag is always written. readFrom reads the same tags in the
 * same order, so adding a field needs a new tag number on both sides.
 */
package garvero;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ReportPlayProgressReq extends JceStruct
{
	private static final long serialVersionUID = 0L;

	public long lUid = 0L;

	public long lAlbumId = 0L;

	public long lVideoId = 0L;

	public long lPlaySecLocation = 0L;

	@Nullable
	public String strToken = "";

	public long lIncrement = 0L;

	/**
	 * bQueryDJTask defaults to true. An unchanged new request therefore sends true on tag 6, and
	 * decoding a message without tag 6 into a fresh instance leaves it true.
	 */
	public boolean bQueryDJTask = true;

	@Nullable
	public String strUniqueID = "";

	public long lVideoDuration = 0L;

	/**
	 * enScene is an int on tag 9, and its values are not checked here.
	 */
	public int enScene = 0;

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		this.lUid = inputStream.read(this.lUid, 0, false);
		this.lAlbumId = inputStream.read(this.lAlbumId, 1, false);
		this.lVideoId = inputStream.read(this.lVideoId, 2, false);
		this.lPlaySecLocation = inputStream.read(this.lPlaySecLocation, 3, false);
		// If readString yields null for tag 4, writeTo later skips that tag rather than failing.
		this.strToken = inputStream.readString(4, false);
		this.lIncrement = inputStream.read(this.lIncrement, 5, false);
		this.bQueryDJTask = inputStream.read(this.bQueryDJTask, 6, false);
		this.strUniqueID = inputStream.readString(7, false);
		this.lVideoDuration = inputStream.read(this.lVideoDuration, 8, false);
		this.enScene = inputStream.read(this.enScene, 9, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		outputStream.write(this.lUid, 0);
		outputStream.write(this.lAlbumId, 1);
		outputStream.write(this.lVideoId, 2);
		outputStream.write(this.lPlaySecLocation, 3);
		String str = this.strToken;
		if (str != null)
			outputStream.write(str, 4);
		// lIncrement, bQueryDJTask, lVideoDuration and enScene are primitives and are always
		// written, even as 0 or false.
		outputStream.write(this.lIncrement, 5);
		outputStream.write(this.bQueryDJTask, 6);
		str = this.strUniqueID;
		if (str != null)
			outputStream.write(str, 7);
		outputStream.write(this.lVideoDuration, 8);
		outputStream.write(this.enScene, 9);
	}
}
