/*
 * Describes one media format entry with ten fields on JCE tags 0 to 9: format, URL, sizes,
 * bit-rate values, sha1sum, codec, cache key and receive buffer size. GetPlayUrlRsp decodes a list
 * of these and uses one default instance as the element template. The three strings are written
 * only when non-null, and the seven ints are always written.
 */
package tortedex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class MediaFmtInfo extends JceStruct
{
	private static final long serialVersionUID = 0L;

	public int iFmt = 0;

	@Nullable
	public String sUrl = "";

	/**
	 * iFileSize and iFileHeadSize are 32-bit ints, so sizes above Integer.MAX_VALUE (2147483647)
	 * cannot be represented here.
	 */
	public int iFileSize = 0;

	public int iFileHeadSize = 0;

	public int iBitRate = 0;

	public int iBitRateLevel = 0;

	@Nullable
	public String sha1sum = "";

	public int iCodec = 0;

	@Nullable
	public String sCacheKey = "";

	public int iRecvBufferSize = 0;

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		// Each int read passes the current field as the fallback, so a new instance decoded from a
		// message without that tag keeps 0.
		this.iFmt = inputStream.read(this.iFmt, 0, false);
		this.sUrl = inputStream.readString(1, false);
		this.iFileSize = inputStream.read(this.iFileSize, 2, false);
		this.iFileHeadSize = inputStream.read(this.iFileHeadSize, 3, false);
		this.iBitRate = inputStream.read(this.iBitRate, 4, false);
		this.iBitRateLevel = inputStream.read(this.iBitRateLevel, 5, false);
		this.sha1sum = inputStream.readString(6, false);
		this.iCodec = inputStream.read(this.iCodec, 7, false);
		this.sCacheKey = inputStream.readString(8, false);
		this.iRecvBufferSize = inputStream.read(this.iRecvBufferSize, 9, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		outputStream.write(this.iFmt, 0);
		// sUrl, sha1sum and sCacheKey are null-checked. Skipping one leaves a gap in the tag
		// sequence, and the reader accepts that because every read is optional.
		String str = this.sUrl;
		if (str != null)
			outputStream.write(str, 1);
		outputStream.write(this.iFileSize, 2);
		outputStream.write(this.iFileHeadSize, 3);
		outputStream.write(this.iBitRate, 4);
		outputStream.write(this.iBitRateLevel, 5);
		str = this.sha1sum;
		if (str != null)
			outputStream.write(str, 6);
		outputStream.write(this.iCodec, 7);
		str = this.sCacheKey;
		if (str != null)
			outputStream.write(str, 8);
		outputStream.write(this.iRecvBufferSize, 9);
	}
}
