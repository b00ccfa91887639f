/*
 * Wraps a single int, IResult, on JCE tag 0. readFrom keeps the current value if the tag is
 * missing, and writeTo always emits it.
 */
package obtavex;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ReadReportRsp extends JceStruct
{
	private static final long serialVersionUID = 0L;

	public int IResult = 0;

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		this.IResult = inputStream.read(this.IResult, 0, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		outputStream.write(this.IResult, 0);
	}
}
