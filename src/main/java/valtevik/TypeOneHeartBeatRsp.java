/*
 * Holds a response status, an int ret under field 0 and a string msg under field 1, for the JCE
 * streams. writeTo always writes ret and writes msg only when it is non-null, readFrom reads both
 * under the same numbers, and equals checks ret before msg through DensityUtil.isEqual.
 */
package valtevik;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;
import dd.DensityUtil;

public class TypeOneHeartBeatRsp extends JceStruct {
    public int ret = 0;
    public String msg = "";

    public TypeOneHeartBeatRsp() {
    }

    @Override
    public boolean equals(Object paramObject) {
        if (this == paramObject) {
            return true;
        } else if (paramObject == null) {
            return false;
        } else if (!(paramObject instanceof TypeOneHeartBeatRsp)) {
            return false;
        } else {
            TypeOneHeartBeatRsp paramObject1 = (TypeOneHeartBeatRsp) paramObject;
            // A ret mismatch returns false at once; msg is compared only when the two ret values
            // agree, so ret 0 and 0 with msg "a" and "b" gives false.
            return !DensityUtil.isEqual(this.ret, paramObject1.ret) ? false : DensityUtil.isEqual(this.msg, paramObject1.msg);
        }
    }

    @Override
    public void readFrom(JceInputStream paramJceInputStream) {
        // The current ret is passed to e along with field number 0; these numbers have to stay in
        // step with writeTo.
        this.ret = paramJceInputStream.e(this.ret, 0, false);
        this.msg = paramJceInputStream.readString(1, false);
    }

    @Override
    public void writeTo(JceOutputStream paramJceOutputStream) {
        paramJceOutputStream.i(this.ret, 0);
        // ret is a primitive and always goes out, but a null msg drops field 1 from the output.
        if (this.msg != null) {
            paramJceOutputStream.m(this.msg, 1);
        }

    }

    public TypeOneHeartBeatRsp(int unUsed, String unUsed1) {
        this.ret = unUsed;
        this.msg = unUsed1;
    }

    public String getMsg() {
        return this.msg;
    }

    public int getRet() {
        return this.ret;
    }

    public void setMsg(String paramString) {
        this.msg = paramString;
    }

    public void setRet(int paramInt) {
        this.ret = paramInt;
    }

}
