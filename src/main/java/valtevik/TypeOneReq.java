/*
 * Holds two strings, Type under field 0 and EMUA under field 1, and moves them through the JCE
 * streams. Both start as empty strings, so a default object writes both fields, and writeTo omits
 * whichever one is set to null. equals compares Type and then EMUA via DensityUtil.isEqual,
 * stopping at the first mismatch.
 */
package valtevik;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;
import dd.DensityUtil;

public class TypeOneReq extends JceStruct {
    public String Type = "";
    public String EMUA = "";

    public TypeOneReq() {
    }

    @Override
    public boolean equals(Object paramObject) {
        if (this == paramObject) {
            return true;
        } else if (paramObject == null) {
            return false;
        } else if (!(paramObject instanceof TypeOneReq)) {
            return false;
        } else {
            TypeOneReq paramObject1 = (TypeOneReq) paramObject;
            // Type is checked first; when it differs the result is false and EMUA is never
            // compared.
            return !DensityUtil.isEqual(this.Type, paramObject1.Type) ? false : DensityUtil.isEqual(this.EMUA, paramObject1.EMUA);
        }
    }

    @Override
    public void readFrom(JceInputStream paramJceInputStream) {
        // Fields are read in the order 0 then 1, matching the numbers writeTo uses, and each
        // result replaces the current field value.
        this.Type = paramJceInputStream.readString(0, false);
        this.EMUA = paramJceInputStream.readString(1, false);
    }

    @Override
    public void writeTo(JceOutputStream paramJceOutputStream) {
        if (this.Type != null) {
            paramJceOutputStream.m(this.Type, 0);
        }

        if (this.EMUA != null) {
            paramJceOutputStream.m(this.EMUA, 1);
        }

    }

    /**
     * The arguments are stored as given, the first as Type and the second as EMUA.
     */
    public TypeOneReq(String unUsed, String unUsed1) {
        this.Type = unUsed;
        this.EMUA = unUsed1;
    }

    public String getEMUA() {
        return this.EMUA;
    }

    public String getType() {
        return this.Type;
    }

    public void setEMUA(String paramString) {
        this.EMUA = paramString;
    }

    public void setType(String paramString) {
        this.Type = paramString;
    }

}
