// Stand-in for the error type of ExoPlayer's dav1d AV1 extension (a native decoder, not served by
// any registry here): written from this project's callers (ExoPlayerBuilder, which tells an AV1
// window-lock error apart by this type; app.av1d.Av1dVideoRenderer). Only the Av1dDecoder stand-in,
// which decodes nothing, raises it.
package com.google.android.exoplayer2.ext.av1d;

import com.google.android.exoplayer2.decoder.DecoderException;

public final class Av1dDecoderException extends DecoderException {
    public Av1dDecoderException(String message) {
        super(message);
    }
}
