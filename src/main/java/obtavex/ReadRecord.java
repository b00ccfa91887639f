/*
 * Describes one reading record on JCE tags 0 to 4: a long LReadTime, the ints IStart and IEnd, a
 * BChapterReadAll flag and a long UReadWords. readFrom and writeTo share the same tags and order.
 */
package obtavex;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ReadRecord extends JceStruct
{
	private static final long serialVersionUID = 0L;

	public long LReadTime = 0L;

	/**
	 * IStart and IEnd are plain ints, and nothing here checks that IStart is not greater than
	 * IEnd.
	 */
	public int IStart = 0;

	public int IEnd = 0;

	public boolean BChapterReadAll = false;

	public long UReadWords = 0L;

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		this.LReadTime = inputStream.read(this.LReadTime, 0, false);
		this.IStart = inputStream.read(this.IStart, 1, false);
		this.IEnd = inputStream.read(this.IEnd, 2, false);
		this.BChapterReadAll = inputStream.read(this.BChapterReadAll, 3, false);
		this.UReadWords = inputStream.read(this.UReadWords, 4, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		// Every field is primitive, so all five tags are always written, zeros and false included.
		outputStream.write(this.LReadTime, 0);
		outputStream.write(this.IStart, 1);
		outputStream.write(this.IEnd, 2);
		outputStream.write(this.BChapterReadAll, 3);
		outputStream.write(this.UReadWords, 4);
	}
}
