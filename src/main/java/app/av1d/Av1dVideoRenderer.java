/*
 * Plays AV1 video through a native-backed decoder on top of a decoder-based video renderer.
 * supportsFormat accepts only unencrypted video/av01 while the native library loads, and reports
 * an error when DRM is present or the library is missing. createDecoder builds the decoder from
 * the tile and thread settings fixed at construction and keeps it in a shared field. Rendering to
 * a surface and switching output mode both go through that field, so they only work after
 * createDecoder has run.
 */
package app.av1d;

import android.os.Handler;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.decoder.VideoDecoderOutputBuffer;
import com.google.android.exoplayer2.ext.av1d.Av1dDecoder;
import com.google.android.exoplayer2.ext.av1d.Av1dDecoderException;
import com.google.android.exoplayer2.util.TraceUtil;
import com.google.android.exoplayer2.util.Util;
import com.tencent.component.utils.LogUtil;

import video.DecoderVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import com.google.android.exoplayer2.RendererCapabilities;

import com.google.android.exoplayer2.drm.DrmSession;

public class Av1dVideoRenderer extends DecoderVideoRenderer {

    /**
     * Default input buffer size when the format gives no maximum: 1280/64 rounds up to 20 and
     * 720/64 rounds up to 12, so 20 * 12 * 6144 / 2 = 737280 bytes.
     */
    public static final int MAX_INPUT_BUFFER_SIZE =
            Util.ceilDivide(1280, 64)
                    * Util.ceilDivide(720, 64)
                    * 6144
                    / 2;

    public Av1dVideoRenderer(
            long allowedJoiningTimeMs,
            @Nullable Handler eventHandler,
            @Nullable VideoRendererEventListener eventListener,
            int maxDroppedFramesToNotify,
            int tileColumns) {
        // The shorter constructor fixes both the decoder thread count and the tile row count at 8.
        this(
                allowedJoiningTimeMs, eventHandler, eventListener, maxDroppedFramesToNotify, tileColumns, 8, 8);
    }

    public Av1dVideoRenderer(
            long allowedJoiningTimeMs,
            @Nullable Handler eventHandler,
            @Nullable VideoRendererEventListener eventListener,
            int maxDroppedFramesToNotify,
            int tileColumns,
            int numThreads,
            int tileRows) {
        super(allowedJoiningTimeMs, eventHandler, eventListener, maxDroppedFramesToNotify);
        this.tileColumns = tileColumns;
        this.decoderThreads = numThreads;
        this.tileRows = tileRows;
    }

    @Override
    public String getName() {
        return "lib_player:LibAv1dVideoRenderer";
    }

    @Override
    public final int supportsFormat(Format format) {
        // A non-AV1 format while the library is available falls through to the final return with
        // no error reported.
        if ("video/av01".equalsIgnoreCase(format.sampleMimeType) && Av1dLibrary.isAvailable()) {
            // Any crypto type other than 0 counts as protected content, which this renderer cannot
            // decode, so it answers with the DRM-unsupported capability.
            if (format.cryptoType != 0) {
                LogUtil.log("lib_player:LibAv1dVideoRenderer", "format unSupport drm");
                errorReporter.reportError(7002, "format unSupport drm");
                return RendererCapabilities.create(2);
            } else {
                // Format handled with seamless adaptive switching and no tunneling.
                return RendererCapabilities.create(4, 16, 0);
            }
        }

        // Reached for any MIME type once the native library is missing, so each check while it is
        // absent reports error 7001.
        if (!Av1dLibrary.isAvailable()) {
            LogUtil.log("lib_player:LibAv1dVideoRenderer", "Av1dLibrary is not Available");
            errorReporter.reportError(7001, "Av1dLibrary is not Available");

        }
        return RendererCapabilities.create(0);
    }

    @Override
    public DecoderReuseEvaluation canReuseDecoder(
            String name, Format oldFormat, Format newFormat) {
        // Reuse result 3 lets the existing decoder continue without reconfiguration on every
        // format change, and no discard reasons are given.
        return new DecoderReuseEvaluation(
                name,
                /* oldFormat= */ oldFormat,
                /* newFormat= */ newFormat,
                3,
                /* discardReasons= */ 0);
    }

    public final int tileColumns;
    public final int decoderThreads;
    public final int tileRows;

    /**
     * Null until createDecoder runs; later calls check it before use.
     */
    @Nullable
    public Av1dDecoder decoder;

    @Override
    public Av1dDecoder createDecoder(Format format, @Nullable DrmSession drmSession)
            throws Av1dDecoderException {
        TraceUtil.beginSection("createAv1dDecoder");
        // A maxInputSize of Format.NO_VALUE means the stream gave no limit, so the default above
        // is used.
        int initialInputBufferSize =
                format.maxInputSize != Format.NO_VALUE ? format.maxInputSize : MAX_INPUT_BUFFER_SIZE;
        // The argument order is threads, tile rows, buffer size, tile columns, which differs from
        // the constructor's parameter order.
        decoder =
                new Av1dDecoder(
                        decoderThreads,
                        tileRows,
                        initialInputBufferSize,
                        tileColumns);
        TraceUtil.endSection();
        return decoder;
    }

    @Override
    public void renderOutputBufferToSurface(VideoDecoderOutputBuffer outputBuffer, Surface surface) throws Av1dDecoderException {
        // Rendering before createDecoder has run is an error rather than a silent skip.
        if (decoder == null) {
            throw new Av1dDecoderException(
                    "Failed to render output buffer to surface: decoder is not initialized.");
        }
        decoder.z(outputBuffer, surface);
        // The buffer is released here after it is handed to the decoder, so callers must not
        // release it again.
        outputBuffer.release();
    }

    @Override
    public void setDecoderOutputMode(int mode) {
        // A mode set before the decoder exists is dropped and not stored for later.
        if (decoder != null) {
            decoder.A(mode);
        }
    }

}
