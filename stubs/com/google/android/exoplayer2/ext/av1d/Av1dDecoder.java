// Stand-in for the dav1d AV1 extension's native decoder (outside code: libav1d_jni), written from this
// project's caller (app.av1d.Av1dVideoRenderer, which makes it only when Av1dLibrary loaded the native
// library); not the vendor's code. There is no native AV1 decoder here: each frame fails to decode.
// Its members z (render a frame to a surface) and A (output mode) keep the names the caller uses.
package com.google.android.exoplayer2.ext.av1d;

import android.view.Surface;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.decoder.SimpleDecoder;
import com.google.android.exoplayer2.decoder.VideoDecoderOutputBuffer;

public final class Av1dDecoder extends SimpleDecoder<DecoderInputBuffer, VideoDecoderOutputBuffer, Av1dDecoderException> {

    public final int threads;
    public final int tileRows;
    public final int tileColumns;
    public int outputMode;

    public Av1dDecoder(int threads, int tileRows, int initialInputBufferSize, int tileColumns) {
        super(new DecoderInputBuffer[4], new VideoDecoderOutputBuffer[4]);
        this.threads = threads;
        this.tileRows = tileRows;
        this.tileColumns = tileColumns;
        setInitialInputBufferSize(initialInputBufferSize);
    }

    @Override
    public String getName() {
        return "libav1d";
    }

    @Override
    protected DecoderInputBuffer createInputBuffer() {
        return new DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_DIRECT);
    }

    @Override
    protected VideoDecoderOutputBuffer createOutputBuffer() {
        return new VideoDecoderOutputBuffer(this::releaseOutputBuffer);
    }

    @Override
    protected Av1dDecoderException createUnexpectedDecodeException(Throwable error) {
        return new Av1dDecoderException("Unexpected decode error: " + error);
    }

    @Override
    protected Av1dDecoderException decode(DecoderInputBuffer inputBuffer, VideoDecoderOutputBuffer outputBuffer, boolean reset) {
        return new Av1dDecoderException("no native AV1 decoder");
    }

    /** Renders a decoded frame to the surface. */
    public void z(VideoDecoderOutputBuffer outputBuffer, Surface surface) throws Av1dDecoderException {
        throw new Av1dDecoderException("no native AV1 decoder to render with");
    }

    /** Sets the output mode of the frames it gives. */
    public void A(int mode) {
        outputMode = mode;
    }
}
