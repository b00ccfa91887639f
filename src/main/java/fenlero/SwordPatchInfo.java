/*
 * Describes one patch entry as seven strings and one int on JCE tags 0 through 7. GetPatchRsp
 * decodes a list of these and uses one default instance as its element template.
 */
package fenlero;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class SwordPatchInfo extends JceStruct
{
	private static final long serialVersionUID = 0L;

	@Nullable
	public String patchId = "";

	@Nullable
	public String patchVersion = "";

	@Nullable
	public String fileName = "";

	@Nullable
	public String md5 = "";

	/**
	 * fileLength is carried as a string on tag 4, not as a number, so any numeric use needs
	 * parsing.
	 */
	@Nullable
	public String fileLength = "";

	@Nullable
	public String downloadUrl = "";

	/**
	 * usable is the only non-string field, so it is the one tag that is always present in the
	 * output, even as 0.
	 */
	public int usable = 0;

	@Nullable
	public String swordId = "";

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		// Reads follow tag order 0 to 7, and each one is optional (false), so missing tags do not
		// throw.
		this.patchId = inputStream.readString(0, false);
		this.patchVersion = inputStream.readString(1, false);
		this.fileName = inputStream.readString(2, false);
		this.md5 = inputStream.readString(3, false);
		this.fileLength = inputStream.readString(4, false);
		this.downloadUrl = inputStream.readString(5, false);
		this.usable = inputStream.read(this.usable, 6, false);
		this.swordId = inputStream.readString(7, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		// Each string is checked for null before it is written, whether the null came from
		// readFrom or from a caller. Skipped tags simply do not appear in the stream.
		String str = this.patchId;
		if (str != null)
			outputStream.write(str, 0);
		str = this.patchVersion;
		if (str != null)
			outputStream.write(str, 1);
		str = this.fileName;
		if (str != null)
			outputStream.write(str, 2);
		str = this.md5;
		if (str != null)
			outputStream.write(str, 3);
		str = this.fileLength;
		if (str != null)
			outputStream.write(str, 4);
		str = this.downloadUrl;
		if (str != null)
			outputStream.write(str, 5);
		outputStream.write(this.usable, 6);
		str = this.swordId;
		if (str != null)
			outputStream.write(str, 7);
	}
}
