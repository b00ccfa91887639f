/*
 * Holds a request with a long and a string and moves them through the JCE stream types. writeTo
 * emits unUsed under field 0 and EMUA under field 1, readFrom reads them back under the same
 * numbers, and equals compares both through DensityUtil.isEqual.
 */
package valtevik;

import com.qq.taf.jce.JceStruct;

import dd.JceInputStream;
import dd.JceOutputStream;
import dd.DensityUtil;

public class PointReq extends JceStruct {
    public long unUsed = 0L;
    public String EMUA = "";

    public PointReq() {
    }

    @Override
    public boolean equals(Object paramObject) {
        if (this == paramObject) {
            return true;
        } else if (paramObject == null) {
            return false;
        } else if (!(paramObject instanceof PointReq)) {
            return false;
        } else {
            PointReq paramObject1 = (PointReq) paramObject;
            // unUsed is compared first, and a mismatch returns false without looking at EMUA; only
            // when the longs match does EMUA decide the result.
            return !DensityUtil.isEqual(this.unUsed, paramObject1.unUsed) ? false : DensityUtil.isEqual(this.EMUA, paramObject1.EMUA);
        }
    }

    @Override
    public void readFrom(JceInputStream paramJceInputStream) {
        // The field numbers here must match those in writeTo, 0 for unUsed and 1 for EMUA, or the
        // values land in the wrong field.
        this.unUsed = paramJceInputStream.f(unUsed, 0, false);
        this.EMUA = paramJceInputStream.readString(1, false);
    }

    @Override
    public void writeTo(JceOutputStream paramJceOutputStream) {
        paramJceOutputStream.j(this.unUsed, 0);
        // A null EMUA is left out of the output, while unUsed is always written, so a round trip
        // of a null EMUA depends on what readString returns when field 1 is absent.
        if (this.EMUA != null) {
            paramJceOutputStream.m(this.EMUA, 1);
        }

    }

    public PointReq(long unUsed1, String unUsed2) {
        this.unUsed = unUsed1;
        this.EMUA = unUsed2;
    }

    public String getEMUA() {
        return this.EMUA;
    }

    public long getUnUsed() {
        return this.unUsed;
    }

    public void setEMUA(String paramString) {
        this.EMUA = paramString;
    }

    public void setUnUsed(long paramLong) {
        this.unUsed = paramLong;
    }

}
