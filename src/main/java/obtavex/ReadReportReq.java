/*
 * Encodes a reading report on JCE tags 0 to 4: StrNovelId, a NovelPositon struct, UReadDuration,
 * BNovelReadAll and strQua. The nested position is decoded through a shared prototype, and null
 * strings or a null position are left out when writing.
 */
package obtavex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ReadReportReq extends JceStruct
{
	/**
	 * This shared template tells the reader which struct to build for tag 1, and every instance
	 * uses the same object.
	 */
	public static NovelPositon cache_StNovelPosition = new NovelPositon();

	private static final long serialVersionUID = 0L;

	@Nullable
	public String StrNovelId = "";

	@Nullable
	public NovelPositon StNovelPosition = null;

	public long UReadDuration = 0L;

	public boolean BNovelReadAll = false;

	@Nullable
	public String strQua = "";

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		this.StrNovelId = inputStream.readString(0, false);
		// The cast relies on the reader returning a NovelPositon that matches the template's type.
		this.StNovelPosition = ((NovelPositon)inputStream.read(cache_StNovelPosition, 1, false));
		this.UReadDuration = inputStream.read(this.UReadDuration, 2, false);
		this.BNovelReadAll = inputStream.read(this.BNovelReadAll, 3, false);
		this.strQua = inputStream.readString(4, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		String str = this.StrNovelId;
		if (str != null)
			outputStream.write(str, 0);
		// When StNovelPosition is null, tag 1 is absent from the output.
		NovelPositon position = this.StNovelPosition;
		if (position != null)
			outputStream.write(position, 1);
		// UReadDuration and BNovelReadAll are primitives and are always written, even as 0 or
		// false.
		outputStream.write(this.UReadDuration, 2);
		outputStream.write(this.BNovelReadAll, 3);
		str = this.strQua;
		if (str != null)
			outputStream.write(str, 4);
	}
}
