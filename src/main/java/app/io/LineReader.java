package app.io;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads LF- or CRLF-terminated lines from a byte stream through its own buffer. Bytes are decoded
 * with the platform default charset.
 */
public class LineReader implements Closeable {

  /** Stream being read. */
  public final InputStream in;

  /** Buffered data */
  public byte[] buf;

  /** Position in buffer. */
  public int pos;

  /** Bytes stored in buf. */
  public int end;

  public LineReader (InputStream in) {
    this(in, 8192);
  }

  /**
   * Create a buffered reader to a stream.
   *
   * @param in the input stream.
   * @param size buffer size to use.
   */
  public LineReader(InputStream in, int size) {
    if (size < 0) {
      throw new IllegalArgumentException("capacity <= 0");
    }
    this.in = in;
    buf = new byte[size];
  }

  /**
   * @return true if the stream is at EOF.
   */
  public boolean isEof() {
    // end becomes -1 only when a refill during a long line hits end of stream. Hitting EOF at the
    // start of a line leaves end unchanged, so this then returns false.
    return end == -1;
  }

  /** Refills the buffer from the stream; throws EOFException at end of stream. */
  public final void fillBuffer() throws IOException {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[923] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7390).isSupported) {
      return;
    }
    // A short read is fine; end records how many bytes of buf are valid.
    int n = in.read(buf, 0, buf.length);
    if (n == -1)
      throw new java.io.EOFException();
    pos = 0;
    end = n;
  }

  /**
   * Read an LF or CRLF line from the input stream, returning the line.
   *
   * The returned String does not include the line terminator.
   *
   * @return next line from the input.
   * @throws EOFException the end of the stream was reached.
   * @throws IOException the reader is closed or an error occurred reading from the stream.
   */
  public String readLine() throws IOException {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[921] >> 7 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7376);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    // Locks on the stream so readLine and close never interleave.
    synchronized (in) {
      if (buf == null)
        throw new IOException("LineReader is closed");

      if (pos >= end)
        fillBuffer();

      for (int i = pos; i != end; ++i) {
        if (buf[i] == '\n') {
          String res;
          // The i != pos test keeps the CR check inside this line rather than the previous one.
          if (i != pos && buf[i - 1] == '\r') {
            res = new String(buf, pos, i - 1 - pos);
          } else {
            res = new String(buf, pos, i - pos);
          }
          pos = i + 1;
          return res;
        }
      }

      // Starts sized to the leftover bytes plus 80. For example, 100 leftover bytes give 180.
      ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
        @Override
        public String toString() {
          byte[] switches1 = SwordSwitches.switches1;
          if (switches1 != null && (switches1[916] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7335);
            if (result.isSupported) {
              return (String) result.result;
            }
          }
          // Here buf and count are the ByteArrayOutputStream's own fields, not the reader's. A
          // trailing '\r' is a CR split from its LF across refills.
          int length = count;
          if (length > 0 && buf[length - 1] == '\r')
            length--;
          return new String(buf, 0, length);
        }
      };
      for (;;) {

        out.write(buf, pos, end - pos);
        // Marks EOF in case fillBuffer throws. The partial line gathered so far is then lost along
        // with the EOFException.
        end = -1;
        fillBuffer();
        for (int i = pos; i != end; ++i) {
          if (buf[i] == '\n') {
            if (i != pos)
              out.write(buf, pos, i - pos);
            pos = i + 1;
            return out.toString();
          }
        }
      }
    }
  }

  @Override
  public void close() throws IOException {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[921] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7371).isSupported) {
      return;
    }
    synchronized (in) {
      if (buf != null) {
        // Once buf is null, readLine throws "LineReader is closed" and a second close does
        // nothing.
        buf = null;
        in.close();
      }
    }
  }
}
