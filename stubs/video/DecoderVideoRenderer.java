// Stand-in for the player SDK's modified ExoPlayer DecoderVideoRenderer (its renamed package video),
// written from this project's caller (app.av1d.Av1dVideoRenderer); not the vendor's code. It is the
// served ExoPlayer 2.19.1 renderer with the two things the fork adds: an error reporter, and a
// createDecoder that takes the DRM session (2.19 hands a CryptoConfig; the session is not given on).
package video;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.CryptoConfig;
import com.google.android.exoplayer2.decoder.Decoder;
import com.google.android.exoplayer2.decoder.DecoderException;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.decoder.VideoDecoderOutputBuffer;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public abstract class DecoderVideoRenderer extends com.google.android.exoplayer2.video.DecoderVideoRenderer {

    /** Takes a renderer's error code and message. */
    public interface ErrorReporter {
        void reportError(int code, String message);
    }

    /** Logs each error under the renderer's name. */
    public ErrorReporter errorReporter = (code, message) -> Log.e(getName(), "error " + code + ": " + message);

    protected DecoderVideoRenderer(long allowedJoiningTimeMs, @Nullable Handler eventHandler,
            @Nullable VideoRendererEventListener eventListener, int maxDroppedFramesToNotify) {
        super(allowedJoiningTimeMs, eventHandler, eventListener, maxDroppedFramesToNotify);
    }

    protected abstract Decoder<DecoderInputBuffer, ? extends VideoDecoderOutputBuffer, ? extends DecoderException>
            createDecoder(Format format, @Nullable DrmSession drmSession) throws DecoderException;

    @Override
    protected final Decoder<DecoderInputBuffer, ? extends VideoDecoderOutputBuffer, ? extends DecoderException>
            createDecoder(Format format, @Nullable CryptoConfig cryptoConfig) throws DecoderException {
        return createDecoder(format, (DrmSession) null);
    }
}
