/*
 * Response that nests a TaskEntrance under tag 0 and a DJTaskInfo under tag 1, converting both
 * with JCE. Either one may be null; it is then not written, and on read neither tag is required.
 */
package selrano;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import evviza.DJTaskInfo;

public final class QueryEntryInfoRsp extends JceStruct {
    /**
     * Static prototype instances that tell the decoder which struct type to build for tags 0 and
     * 1. They are shared by every QueryEntryInfoRsp instance.
     */
    public static TaskEntrance cache_stTask = new TaskEntrance();
    public static DJTaskInfo cache_stDJTask = new DJTaskInfo();
    private static final long serialVersionUID = 0;
    @Nullable
    public TaskEntrance stTask = null;
    @Nullable
    public DJTaskInfo stDJTask = null;

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.stTask = (TaskEntrance) jceInputStream.read(cache_stTask, 0, false);
        this.stDJTask = (DJTaskInfo) jceInputStream.read(cache_stDJTask, 1, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        TaskEntrance stTask = this.stTask;
        if (stTask != null) {
            jceOutputStream.write(stTask, 0);
        }
        DJTaskInfo stDJTask = this.stDJTask;
        if (stDJTask != null) {
            jceOutputStream.write(stDJTask, 1);
        }
    }
}
