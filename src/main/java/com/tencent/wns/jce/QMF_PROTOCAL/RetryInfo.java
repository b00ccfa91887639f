/*
 * JCE struct for retry details with three fields: Flag at tag 0, RetryCount at tag 1 and PkgId at
 * tag 2. readFrom and writeTo use these fixed tags in the same order, so the field-to-tag mapping
 * must match the peer's schema. display writes each field with its name; displaySimple writes the
 * bare values. equals compares all three fields. clone returns a field-by-field copy, which is
 * complete here because every field is a primitive.
 */
package com.tencent.wns.jce.QMF_PROTOCAL;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceUtil;

public final class RetryInfo extends JceStruct implements Cloneable {
    public long PkgId;
    public int RetryCount;
    public short Flag;

    /**
     * All fields start at zero.
     */
    public RetryInfo() {
        this.Flag = (short) 0;
        this.RetryCount = 0;
        this.PkgId = 0L;
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.Flag, "Flag");
        jceDisplayer.display(this.RetryCount, "RetryCount");
        jceDisplayer.display(this.PkgId, "PkgId");
    }

    @Override
    public void displaySimple(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        // Each call except the last passes true; PkgId passes false, so no separator follows the
        // final value.
        jceDisplayer.displaySimple(this.Flag, true);
        jceDisplayer.displaySimple(this.RetryCount, true);
        jceDisplayer.displaySimple(this.PkgId, false);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        RetryInfo retryInfo = (RetryInfo) obj;
        if (JceUtil.equals(this.Flag, retryInfo.Flag) && JceUtil.equals(this.RetryCount, retryInfo.RetryCount) && JceUtil.equals(this.PkgId, retryInfo.PkgId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // All three tags are read as required, and the current field values are passed as the type
        // defaults.
        this.Flag = jceInputStream.read(this.Flag, 0, true);
        this.RetryCount = jceInputStream.read(this.RetryCount, 1, true);
        this.PkgId = jceInputStream.read(this.PkgId, 2, true);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.Flag, 0);
        jceOutputStream.write(this.RetryCount, 1);
        jceOutputStream.write(this.PkgId, 2);
    }

    @Override
    public Object clone() {
        // Returns a copy made by Object.clone, or null if cloning throws
        // CloneNotSupportedException.
        Object obj = null;
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return obj;
        }
    }
}
