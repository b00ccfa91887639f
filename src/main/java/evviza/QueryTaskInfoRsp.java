/*
 * Response wrapping a single optional DJTaskInfo under tag 0. writeTo omits it when null, and
 * readFrom decodes it against a blank DJTaskInfo prototype created once at class load.
 */
package evviza;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class QueryTaskInfoRsp extends JceStruct {
    private static final long serialVersionUID = 0L;
    public static DJTaskInfo cache_stDJTask;
    @Nullable
    public DJTaskInfo stDJTask = null;

    public QueryTaskInfoRsp() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.stDJTask != null) {
            jceOutputStream.write(this.stDJTask, 0);
        }

    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.stDJTask = (DJTaskInfo) jceInputStream.read(cache_stDJTask, 0, false);
    }

    static {
        cache_stDJTask = new DJTaskInfo();
    }
}
