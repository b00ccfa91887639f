/*
 * Holds a progress-report reply: iResult on tag 0, an optional DJTaskInfo on tag 1 and uNextSec on
 * tag 2.
 */
package garvero;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import evviza.DJTaskInfo;

public final class ReportPlayProgressRsp extends JceStruct
{
	/**
	 * This static prototype is shared by all instances and tells the reader which struct type to
	 * decode for tag 1.
	 */
	public static DJTaskInfo cache_stDJTask = new DJTaskInfo();

	private static final long serialVersionUID = 0L;

	public int iResult = 0;

	@Nullable
	public DJTaskInfo stDJTask = null;

	public long uNextSec = 0L;

	@Override
	public void readFrom(JceInputStream inputStream)
	{
		this.iResult = inputStream.read(this.iResult, 0, false);
		// stDJTask takes whatever the reader returns for tag 1, with cache_stDJTask serving as the
		// type template.
		this.stDJTask = ((DJTaskInfo)inputStream.read(cache_stDJTask, 1, false));
		this.uNextSec = inputStream.read(this.uNextSec, 2, false);
	}

	@Override
	public void writeTo(JceOutputStream outputStream)
	{
		outputStream.write(this.iResult, 0);
		// A null task omits tag 1, while iResult and uNextSec are always written around it.
		DJTaskInfo taskInfo = this.stDJTask;
		if (taskInfo != null)
			outputStream.write(taskInfo, 1);
		outputStream.write(this.uNextSec, 2);
	}
}
