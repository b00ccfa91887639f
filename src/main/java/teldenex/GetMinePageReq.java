/*
 * Request for a user's personal page, encoded as a JCE struct under tags 0 to 5: a user id, two
 * optional strings, a boolean flag, a device number and a flags field. writeTo skips the two
 * strings when null and always writes the rest. readFrom reads every tag as optional, keeping the
 * current values for absent numeric and boolean tags.
 */
package teldenex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

/**
 * 查询个人我的页信息
 */
public final class GetMinePageReq extends JceStruct {
    private static final long serialVersionUID = 0L;
    public long uid = 0;// 个人uid
    @Nullable
    public String strQua = "";
    @Nullable
    public String strDeviceInfo = "";
    /**
     * Starts as true, so a request sent without setting it carries true under tag 3.
     */
    public boolean bTouristMode = true;
    public long udid = 0;
    public long lFlags = 0;//查询标识位

    public GetMinePageReq(long uid) {
        this.uid = uid;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uid, 0);
        if (this.strQua != null) {
            jceOutputStream.write(this.strQua, 1);
        }

        if (this.strDeviceInfo != null) {
            jceOutputStream.write(this.strDeviceInfo, 2);
        }

        jceOutputStream.write(this.bTouristMode, 3);
        jceOutputStream.write(this.udid, 4);
        jceOutputStream.write(this.lFlags, 5);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.uid = jceInputStream.read(this.uid, 0, false);
        this.strQua = jceInputStream.readString(1, false);
        this.strDeviceInfo = jceInputStream.readString(2, false);
        this.bTouristMode = jceInputStream.read(this.bTouristMode, 3, false);
        this.udid = jceInputStream.read(this.udid, 4, false);
        this.lFlags = jceInputStream.read(this.lFlags, 5, false);
    }
}
