/*
 * Request for a user's task information, serialized as a JCE struct holding a user id, a scene
 * number and two optional strings. Its tags run from 1 to 4, with no tag 0. writeTo and readFrom
 * must keep the same numbers for the receiving side to match. Null strings are omitted on write.
 */
package evviza;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

// 查询任务信息
public final class QueryTaskInfoReq extends JceStruct {
    private static final long serialVersionUID = 0L;

    public long lUid = 0L;//登陆态用户uid
    public int eScene = 0;//场景
    @Nullable
    public String strQua = "";
    @Nullable
    public String strDeviceInfo = "";

    public QueryTaskInfoReq() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.lUid, 1);
        jceOutputStream.write(this.eScene, 2);
        if (this.strQua != null) {
            jceOutputStream.write(this.strQua, 3);
        }

        if (this.strDeviceInfo != null) {
            jceOutputStream.write(this.strDeviceInfo, 4);
        }

    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.lUid = jceInputStream.read(this.lUid, 1, false);
        this.eScene = jceInputStream.read(this.eScene, 2, false);
        this.strQua = jceInputStream.readString(3, false);
        this.strDeviceInfo = jceInputStream.readString(4, false);
    }
}
