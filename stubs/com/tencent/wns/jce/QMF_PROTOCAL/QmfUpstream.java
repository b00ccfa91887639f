// Stand-in for the WNS SDK's wire struct QmfUpstream (com.tencent.wns.jce.QMF_PROTOCAL): written from this
// project's callers, which only decode it, hand it to a wire hook and encode it again.
package com.tencent.wns.jce.QMF_PROTOCAL;

/** One upstream packet; its fields are {@link QmfPacket}'s. */
public final class QmfUpstream extends QmfPacket {
}
