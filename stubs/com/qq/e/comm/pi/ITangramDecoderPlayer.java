// Stand-in for the GDT Tangram SDK's video decoder player (com.qq.e.comm.pi.ITangramDecoderPlayer),
// which a host may hand to a splash to play its video; the stand-in plays nothing.
package com.qq.e.comm.pi;

public interface ITangramDecoderPlayer {
}
