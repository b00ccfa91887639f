/*
 * Describes a response with an int ret, a string msg and a string-to-string map, as fields 0, 1
 * and 2 on the JCE streams. A static map holding a single entry with an empty key and value is
 * given to the reader for field 2 on every readFrom and is shared by all instances. writeTo always
 * writes ret and leaves out msg or the map when null, and equals compares ret, then msg, then the
 * map via DensityUtil.isEqual, stopping at the first mismatch.
 */
package valtevik;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;
import dd.DensityUtil;

import java.util.HashMap;
import java.util.Map;

public class TypeOneRsp extends JceStruct {
    /**
     * Shared static template; the static block puts one entry, "" mapped to "", into it when the
     * class loads.
     */
    public static Map<String, String> cache_EMUA_DECRYPT = new HashMap<>();
    public int ret = 0;
    public String msg = "";
    /**
     * Null until set or read, so a default object writes only fields 0 and 1.
     */
    public Map<String, String> EMUA_DECRYPT = null;

    public TypeOneRsp() {
    }

    @Override
    public boolean equals(Object paramObject) {
        if (this == paramObject) {
            return true;
        } else if (paramObject == null) {
            return false;
        } else if (!(paramObject instanceof TypeOneRsp)) {
            return false;
        } else {
            TypeOneRsp paramObject1 = (TypeOneRsp) paramObject;
            // The three checks nest: a differing ret or msg returns false before the map is looked
            // at, so only structs equal in both reach the map comparison.
            return !DensityUtil.isEqual(this.ret, paramObject1.ret) ? false : (!DensityUtil.isEqual(this.msg, paramObject1.msg) ? false : DensityUtil.isEqual(this.EMUA_DECRYPT, paramObject1.EMUA_DECRYPT));
        }
    }

    @Override
    public void readFrom(JceInputStream paramJceInputStream) {
        this.ret = paramJceInputStream.e(this.ret, 0, false);
        this.msg = paramJceInputStream.readString(1, false);
        // The result of h is cast to a raw Map, so a value of another type would throw
        // ClassCastException here.
        this.EMUA_DECRYPT = (Map) paramJceInputStream.h(cache_EMUA_DECRYPT, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream paramJceOutputStream) {
        paramJceOutputStream.i(this.ret, 0);
        if (this.msg != null) {
            paramJceOutputStream.m(this.msg, 1);
        }

        if (this.EMUA_DECRYPT != null) {
            paramJceOutputStream.o(this.EMUA_DECRYPT, 2);
        }

    }

    /**
     * The map is stored as passed, not copied, so the caller and this object share it.
     */
    public TypeOneRsp(int unUsed, String unUsed1, Map<String, String> unUsed2) {
        this.ret = unUsed;
        this.msg = unUsed1;
        this.EMUA_DECRYPT = unUsed2;
    }

    public Map<String, String> getEMUA_DECRYPT() {
        return this.EMUA_DECRYPT;
    }

    public String getMsg() {
        return this.msg;
    }

    public int getRet() {
        return this.ret;
    }

    public void setEMUA_DECRYPT(Map<String, String> paramString) {
        this.EMUA_DECRYPT = paramString;
    }

    public void setMsg(String paramString) {
        this.msg = paramString;
    }

    public void setRet(int paramInt) {
        this.ret = paramInt;
    }

    static {
        cache_EMUA_DECRYPT.put("", "");
    }

}
