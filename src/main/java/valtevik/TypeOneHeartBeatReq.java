/*
 * Wraps a single byte array, EMUA, as a JCE struct under field 0. readFrom passes the static
 * one-byte cache_EMUA to read and keeps the result as EMUA, writeTo writes the array only when it
 * is non-null, and equals delegates to DensityUtil.isEqual.
 */
package valtevik;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;
import dd.DensityUtil;

public class TypeOneHeartBeatReq extends JceStruct {
    /**
     * Shared by all instances; its single byte is set to 0 in the static block.
     */
    public static byte[] cache_EMUA = new byte[1];
    public byte[] EMUA = null;

    public TypeOneHeartBeatReq() {
    }

    @Override
    public boolean equals(Object paramObject) {
        if (this == paramObject) {
            return true;
        } else if (paramObject == null) {
            return false;
        } else if (!(paramObject instanceof TypeOneHeartBeatReq)) {
            return false;
        } else {
            TypeOneHeartBeatReq paramObject1 = (TypeOneHeartBeatReq) paramObject;
            return DensityUtil.isEqual(this.EMUA, paramObject1.EMUA);
        }
    }

    @Override
    public void readFrom(JceInputStream paramJceInputStream) {
        this.EMUA = paramJceInputStream.read(cache_EMUA, 0, false);
    }

    @Override
    public void writeTo(JceOutputStream paramJceOutputStream) {
        // EMUA starts as null, so a struct built with the no-argument constructor writes nothing.
        if (this.EMUA != null) {
            paramJceOutputStream.write(this.EMUA, 0);
        }

    }

    public TypeOneHeartBeatReq(byte[] unUsed) {
        this.EMUA = unUsed;
    }

    public byte[] getEMUA() {
        return this.EMUA;
    }

    public void setEMUA(byte[] paramString) {
        this.EMUA = paramString;
    }

    static {
        // A new byte array already holds 0 in every slot, so this store keeps the one byte at 0.
        cache_EMUA[0] = 0;
    }
}
