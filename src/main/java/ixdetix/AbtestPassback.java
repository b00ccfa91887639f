/*
 * Pairs a type string and an ID string at indexes 0 and 1, and is nested inside AbtestRspItem at
 * that struct's index 3.
 */
package ixdetix;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class AbtestPassback extends JceStruct {
    private static final long serialVersionUID = 0L;

    public AbtestPassback() {
    }

    @Nullable
    public String strUidBagType = "";
    @Nullable
    public String strUidBagId = "";

    @Override
    public void readFrom(c_2 inputStream) {
        this.strUidBagType = inputStream.y(0, false);
        this.strUidBagId = inputStream.y(1, false);
    }

    @Override
    public void writeTo(d_2 outputStream) {
        // Null strings are skipped on write; the default empty strings are written as they are.
        if (this.strUidBagType != null) {
            outputStream.m(this.strUidBagType, 0);
        }
        if (this.strUidBagId != null) {
            outputStream.m(this.strUidBagId, 1);
        }
    }
}
