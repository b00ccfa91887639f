/*
 * Pairs StrTagId and StrTagName as JCE strings on tags 0 and 1.
 */
package obtavex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class TagItem extends JceStruct
{
	private static final long serialVersionUID = 0L;

	@Nullable
	public String StrTagId = "";

	@Nullable
	public String StrTagName = "";

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		this.StrTagId = inputStream.readString(0, false);
		this.StrTagName = inputStream.readString(1, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		// Each string is written only when it is non-null, so an item with both fields null
		// encodes as an empty struct.
		String str = this.StrTagId;
		if (str != null)
			outputStream.write(str, 0);
		str = this.StrTagName;
		if (str != null)
			outputStream.write(str, 1);
	}
}
