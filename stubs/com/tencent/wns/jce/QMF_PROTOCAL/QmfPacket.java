// Stand-in for the fields the WNS SDK's wire structs QmfUpstream and QmfDownstream
// (com.tencent.wns.jce.QMF_PROTOCAL) share: written from this project's callers, which only decode
// them, hand them to a wire hook and encode them again.
package com.tencent.wns.jce.QMF_PROTOCAL;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The command (tag 0), sequence number (tag 1) and body bytes (tag 2) of one packet. */
public abstract class QmfPacket extends JceStruct {
    public String cmd = "";
    public int seq;
    public byte[] body = new byte[0];

    public String getCmd() {
        return cmd;
    }

    public int getSeq() {
        return seq;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(cmd, 0);
        os.write(seq, 1);
        os.write(body, 2);
    }

    @Override
    public void readFrom(JceInputStream is) {
        String readCmd = is.readString(0, false);
        cmd = readCmd == null ? "" : readCmd;
        seq = is.read(0, 1, false);
        byte[] read = is.read(body, 2, false);
        body = read == null ? new byte[0] : read;
    }
}
