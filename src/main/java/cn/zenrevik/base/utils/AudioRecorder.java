/*
 * Records the microphone into a raw PCM file and later encodes that file to MP3. start opens an
 * AudioRecord and a thread that writes each read into the raw file while the volatile recording
 * flag is set. stop clears the flag, joins the thread, then stops and releases the recorder.
 * finish(1) encodes the raw file into the MP3 file, and cleanup deletes the raw file, so the
 * intended order is start, stop, finish, cleanup.
 */
package cn.zenrevik.base.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.core.base.log.Logger;
import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * Records the microphone into a raw file (16-bit mono PCM at 44.1 kHz) and turns it into an MP3
 * file (LAME through jump3r) when finished.
 */
public class AudioRecorder {
    static final int SAMPLE_RATE = 44100;

    private final String rawPath;
    private final String mp3Path;
    private AudioRecord record;
    private Thread reader;
    private volatile boolean recording;

    public AudioRecorder(Context context, String rawPath, String mp3Path) {
        this.rawPath = rawPath;
        this.mp3Path = mp3Path;
    }

    /** Starts recording into the raw file. */
    public void start() {
        if (recording) {
            return;
        }
        // getMinBufferSize returns a negative code on failure. The max replaces that, or any small
        // size, with 4096 bytes.
        final int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 4096);
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        record.startRecording();
        recording = true;
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[size];
                try (OutputStream out = new FileOutputStream(rawPath)) {
                    while (recording) {
                        int n = record.read(buffer, 0, buffer.length);
                        if (n > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (IOException e) {
                    Logger.logError(e);
                }
            }
        });
        reader.start();
    }

    /** Stops recording; the raw file holds what was recorded. */
    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            // Joining first means the reader no longer calls read on a recorder that is being
            // released, and the raw file is closed by the time stop returns.
            reader.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        record.stop();
        record.release();
        record = null;
    }

    /** With mode 1, encodes the raw file into the MP3 file; any other mode keeps the raw file only. */
    public void finish(int mode) {
        if (mode != 1 || !new File(rawPath).exists()) {
            return;
        }
        // The input format matches the recording: 44100 Hz, 16-bit, one channel, signed,
        // little-endian. 128 is the bitrate in kbps.
        LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false),
                128, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        byte[] pcm = new byte[encoder.getPCMBufferSize()];
        byte[] mp3 = new byte[encoder.getMP3BufferSize()];
        try (InputStream in = new FileInputStream(rawPath); OutputStream out = new FileOutputStream(mp3Path)) {
            int n;
            while ((n = in.read(pcm)) > 0) {
                out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, n, mp3));
            }
            // encodeFinish flushes the frames the encoder still holds. Without it, the end of the
            // audio would be missing from the MP3.
            out.write(mp3, 0, encoder.encodeFinish(mp3));
        } catch (IOException e) {
            Logger.logError(e);
        } finally {
            encoder.close();
        }
    }

    /** Deletes the raw file. */
    public void cleanup() {
        new File(rawPath).delete();
    }
}
