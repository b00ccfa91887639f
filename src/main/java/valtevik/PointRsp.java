/*
 * Carries a response with one string and a list of strings across the JCE streams, strPointEncry
 * as field 0 and vecPointsDecrypt as field 1. A static cache list, given one empty string when the
 * class loads, is handed to the reader for field 1 on every readFrom and is shared by all
 * instances. writeTo skips either field when it is null, and equals compares them in order through
 * DensityUtil.isEqual.
 */
package valtevik;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;
import dd.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PointRsp extends JceStruct {
    /**
     * Static and shared rather than per instance; the static block gives it exactly one element,
     * an empty string, before any readFrom can run.
     */
    public static List<String> cache_vecPointsDecrypt = new ArrayList<>();
    public String strPointEncry = "";
    public List<String> vecPointsDecrypt = null;

    public PointRsp() {
    }

    @Override
    public boolean equals(Object paramObject) {
        if (this == paramObject) {
            return true;
        } else if (paramObject == null) {
            return false;
        } else if (!(paramObject instanceof PointRsp)) {
            return false;
        } else {
            PointRsp paramObject1 = (PointRsp) paramObject;
            return !DensityUtil.isEqual(this.strPointEncry, paramObject1.strPointEncry) ? false : DensityUtil.isEqual(this.vecPointsDecrypt, paramObject1.vecPointsDecrypt);
        }
    }

    @Override
    public void readFrom(JceInputStream paramJceInputStream) {
        this.strPointEncry = paramJceInputStream.readString(0, false);
        // The value h returns for field 1 is cast to a raw List, so a value of any other type
        // would throw ClassCastException here.
        this.vecPointsDecrypt = (List) paramJceInputStream.h(cache_vecPointsDecrypt, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream paramJceOutputStream) {
        if (this.strPointEncry != null) {
            paramJceOutputStream.m(this.strPointEncry, 0);
        }

        if (this.vecPointsDecrypt != null) {
            // A null list is not written at all; vecPointsDecrypt starts as null while
            // strPointEncry starts as an empty string, so a freshly built object emits only field
            // 0.
            paramJceOutputStream.n(this.vecPointsDecrypt, 1);
        }

    }

    /**
     * Both arguments are stored as given with no copy of the list, so later changes through the
     * caller's list show up in this object.
     */
    public PointRsp(String strPointEncry, List<String> vecPointsDecrypt) {
        this.strPointEncry = strPointEncry;
        this.vecPointsDecrypt = vecPointsDecrypt;
    }

    public String getStrPointEncry() {
        return this.strPointEncry;
    }

    public List<String> getVecPointsDecrypt() {
        return this.vecPointsDecrypt;
    }

    public void setStrPointEncry(String paramString) {
        this.strPointEncry = paramString;
    }

    public void setVecPointsDecrypt(List<String> paramString) {
        this.vecPointsDecrypt = paramString;
    }

    static {
        cache_vecPointsDecrypt.add("");
    }


}
