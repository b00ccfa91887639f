/*
 * Carries two strings, Type as field 0 and EMUA as field 1, through the JCE streams, with the same
 * layout as TypeOneReq. readFrom replaces both from the stream, writeTo writes only the non-null
 * ones, and equals checks Type then EMUA through DensityUtil.isEqual.
 */
package valtevik;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;
import dd.DensityUtil;

public class TypeTwoReq extends JceStruct {
    public String Type = "";
    public String EMUA = "";

    public TypeTwoReq() {
    }

    @Override
    public boolean equals(Object paramObject) {
        if (this == paramObject) {
            return true;
        } else if (paramObject == null) {
            return false;
        } else if (!(paramObject instanceof TypeTwoReq)) {
            return false;
        } else {
            TypeTwoReq paramObject1 = (TypeTwoReq) paramObject;
            // A Type mismatch ends the check with false; EMUA matters only when the Type values
            // agree.
            return !DensityUtil.isEqual(this.Type, paramObject1.Type) ? false : DensityUtil.isEqual(this.EMUA, paramObject1.EMUA);
        }
    }

    @Override
    public void readFrom(JceInputStream paramJceInputStream) {
        // Reading uses field numbers 0 and 1 in the same order writeTo writes them; changing one
        // side alone would swap or lose the values.
        this.Type = paramJceInputStream.readString(0, false);
        this.EMUA = paramJceInputStream.readString(1, false);
    }

    @Override
    public void writeTo(JceOutputStream paramJceOutputStream) {
        // Both fields default to empty strings, so only an explicit null, from a setter or the
        // two-argument constructor, drops a field here.
        if (this.Type != null) {
            paramJceOutputStream.m(this.Type, 0);
        }

        if (this.EMUA != null) {
            paramJceOutputStream.m(this.EMUA, 1);
        }

    }

    public TypeTwoReq(String unUsed, String unUsed1) {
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
