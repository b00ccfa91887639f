/*
 * Compresses and decompresses whole byte arrays in memory in gzip format, holding the full output
 * in a ByteArrayOutputStream.
 */
package codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCodec implements Codec{
    @Override
    public byte[] encode(byte[] data) throws Exception {
        byte[] output = null;

        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(bao);
        gos.write(data);
        // finish writes the remaining compressed data and the gzip trailer; reading bao before
        // this would give a truncated stream.
        gos.finish();
        gos.close();

        output = bao.toByteArray();
        bao.close();

        return output;
    }

    @Override
    public byte[] decode(byte[] data) throws Exception {
        byte[] output = null;
        
        ByteArrayInputStream bai = new ByteArrayInputStream(data);
        // The constructor reads the gzip header at once, so empty or non-gzip input throws here
        // before any data is read.
        GZIPInputStream gis = new GZIPInputStream(bai);
        
        int size = 0;
        byte[] buf = new byte[1024];
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        try {
            // Copies decompressed bytes 1024 at a time until the stream reports -1; a corrupt body
            // throws out of the loop, and the finally block still closes the stream.
            while (( size = gis.read(buf, 0, 1024) ) != -1){
                bao.write(buf, 0, size);
            }
        } finally {
            gis.close();
        }
        
        output = bao.toByteArray();
        bao.flush();
        bao.close();
        
        bai.close();
        
        return output;
    }

}
