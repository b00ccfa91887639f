/*
 * Holds ret and msg as fields 0 and 1 of a JCE struct, the same shape as TypeOneHeartBeatRsp.
 * writeTo always writes ret and writes msg only when it is non-null, readFrom fills both under the
 * same numbers, and equals compares ret before msg via DensityUtil.isEqual.
 */
package valtevik;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;
import dd.DensityUtil;

public class TypeTwoRsp extends JceStruct {
    public int ret = 0;
    public String msg = "";

    public TypeTwoRsp() {
    }

    @Override
    public boolean equals(Object paramObject) {
        if (this == paramObject) {
            return true;
        } else if (paramObject == null) {
            return false;
        } else if (!(paramObject instanceof TypeTwoRsp)) {
            return false;
        } else {
            TypeTwoRsp paramObject1 = (TypeTwoRsp) paramObject;
            // With equal ret values msg decides; with ret 1 and 2 the result is false whatever msg
            // holds.
            return !DensityUtil.isEqual(this.ret, paramObject1.ret) ? false : DensityUtil.isEqual(this.msg, paramObject1.msg);
        }
    }

    @Override
    public void readFrom(JceInputStream paramJceInputStream) {
        // The current value of ret goes to e with field number 0, and the int it returns replaces
        // ret.
        this.ret = paramJceInputStream.e(this.ret, 0, false);
        this.msg = paramJceInputStream.readString(1, false);
    }

    @Override
    public void writeTo(JceOutputStream paramJceOutputStream) {
        paramJceOutputStream.i(this.ret, 0);
        if (this.msg != null) {
            paramJceOutputStream.m(this.msg, 1);
        }

    }

    /**
     * Sets ret and msg directly; passing null for msg means writeTo will skip field 1.
     */
    public TypeTwoRsp(int unUsed, String unUsed1) {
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
