/*
 * A key and value string pair stored at indexes 0 and 1; UiABTestRequestReq holds a list of these
 * as its labels.
 */
package ixdetix;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class AbtestLabelItem extends JceStruct {
    private static final long serialVersionUID = 0L;

    public AbtestLabelItem() {
    }

    @Nullable
    public String labelKey = "";
    @Nullable
    public String labelValue = "";

    @Override
    public void readFrom(c_2 inputStream) {
        this.labelKey = inputStream.y(0, false);
        this.labelValue = inputStream.y(1, false);
    }

    @Override
    public void writeTo(d_2 outputStream) {
        // Either string is omitted from the output when null, so a reader finds no entry at that
        // index.
        if (this.labelKey != null) {
            outputStream.m(this.labelKey, 0);
        }
        if (this.labelValue != null) {
            outputStream.m(this.labelValue, 1);
        }
    }
}
