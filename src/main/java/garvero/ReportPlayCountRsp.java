/*
 * Wraps a single int, iResult, on JCE tag 0. It is decoded with the current value as the fallback
 * and is always written, even when zero.
 */
package garvero;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ReportPlayCountRsp extends JceStruct
{
	private static final long serialVersionUID = 0L;

	public int iResult = 0;

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		this.iResult = inputStream.read(this.iResult, 0, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		outputStream.write(this.iResult, 0);
	}
}
