/*
 * Carries a request with a numeric uid and two optional strings, encoded as JCE tagged fields 0 to
 * 2. readFrom and writeTo must use the same tag numbers as the peer.
 */
package fenlero;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetPatchReq extends JceStruct
{
	private static final long serialVersionUID = 0L;

	public long uid = 0L;

	@Nullable
	public String strQua = "";

	@Nullable
	public String strDeviceInfo = "";

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		// Each read passes false for required, so a missing tag does not throw, and for uid the
		// current value is kept as the fallback.
		this.uid = inputStream.read(this.uid, 0, false);
		this.strQua = inputStream.readString(1, false);
		this.strDeviceInfo = inputStream.readString(2, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		outputStream.write(this.uid, 0);
		// Null strings are skipped and their tag is not emitted, while uid is always written.
		String str = this.strQua;
		if (str != null)
			outputStream.write(str, 1);
		str = this.strDeviceInfo;
		if (str != null)
			outputStream.write(str, 2);
	}
}
