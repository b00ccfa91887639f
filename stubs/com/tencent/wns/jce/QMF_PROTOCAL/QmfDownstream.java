// Stand-in for the WNS SDK's wire struct QmfDownstream (com.tencent.wns.jce.QMF_PROTOCAL): written from this
// project's callers, which only decode it, hand it to a wire hook and encode it again.
package com.tencent.wns.jce.QMF_PROTOCAL;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The packet body travels as bytes at tag 0. */
public final class QmfDownstream extends JceStruct {
    public byte[] body = new byte[0];

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(body, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        byte[] read = is.read(body, 0, false);
        body = read == null ? new byte[0] : read;
    }
}
