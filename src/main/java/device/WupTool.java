/*
 * Encodes JceStruct objects to bytes and back through UTF-8 streams from the dd package, and keeps
 * a text record of encoder errors in a static debug tag.
 */
package device;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;
import dd.f_2;
import app.logging.WnsLogger;

import java.nio.ByteBuffer;

public class WupTool {
    /**
     * Description of the last IllegalArgumentException reported during encode; null until one
     * occurs.
     */
    public static String debugTag = null;


    /**
     * 将packaged wup 编码
     */
    public static byte[] encode(JceStruct jceStruct) {
        // A null struct gives null. The f_2 callback logs each reported IllegalArgumentException
        // along with the buffer and its old and new lengths, and stores the same text in debugTag.
        if (jceStruct == null) {
            return null;
        }
        byte[] buffer = null;
        d_2 jOutput = new d_2();
        jOutput.d("UTF-8");
        jOutput.c(new f_2() {
            @Override
            public void a(IllegalArgumentException ex, ByteBuffer bs, int oldLen, int newLen) {
                WnsLogger.errorWithException("WUPTOOL", "IllegalArgumentException bs = " + bs + " oldLen = " + oldLen + " newLen = " + newLen, ex);
                synchronized (WupTool.class) {
                    setDebugTag(" IllegalArgumentException bs = " + bs + " oldLen = " + oldLen + " newLen = " + newLen);
                }
            }
        });
        jceStruct.writeTo(jOutput);
        buffer = jOutput.e();
        return buffer;
    }

    public static String setDebugTag(String str) {
        debugTag = str;
        return str;
    }

    /**
     * 将packaged wup 反编码
     */
    public static <T extends JceStruct> T decode(Class<T> cls, byte[] bufferContents) {
        // Null or empty input yields null, and so does a failed newInstance, whose exceptions are
        // swallowed; unchecked exceptions from readFrom propagate.
        T bodyRequest = null;
        if (bufferContents != null && bufferContents.length > 0) {
            try {
                bodyRequest = cls.newInstance();
                c_2 stream = new c_2(bufferContents);
                stream.z("UTF-8");
                bodyRequest.readFrom(stream);
            } catch (IllegalAccessException e) {

            } catch (InstantiationException e) {

            }
        }
        return bodyRequest;
    }
}
