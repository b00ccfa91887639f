/*
 * Wraps a byte array as a single zip entry named "zip". On decode, it reads the bytes of every
 * entry from a zip archive held in memory.
 */
package codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipCodec implements Codec{

    @Override
    public byte[] encode(byte[] data) throws Exception {
        byte[] output = null;
        
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(bao);
        ZipEntry ze = new ZipEntry("zip");
        
        // The entry's uncompressed size is declared up front from data.length.
        ze.setSize(data.length);
        zos.putNextEntry(ze);
        zos.write(data);
        zos.closeEntry();
        // close writes the archive's central directory, so toByteArray must come after it.
        zos.close();
        
        output = bao.toByteArray();
        bao.close();
        
        return output;
    }

    @Override
    public byte[] decode(byte[] data) throws Exception {
        byte[] output = null;
        
        ByteArrayInputStream bai = new ByteArrayInputStream(data);
        ZipInputStream zis = new ZipInputStream(bai);
        try {
        while (true){
            ZipEntry ze = zis.getNextEntry();
            // getNextEntry returns null once no entries remain; an archive with no entries leaves
            // output null, and decode then returns null.
            if (ze == null) {
                break;
            }
            int size = 0;
            byte[] buf = new byte[1024];
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            // Inside one entry, read returns -1 at the end of that entry rather than the end of
            // the archive, so the outer loop moves on to the next entry.
            while (( size = zis.read(buf, 0, 1024) ) != -1){
                bao.write(buf, 0, size);
            }
            // 多个条目时保留最后一个条目的内容
            output = bao.toByteArray();
            bao.flush();
            bao.close();
        }
        } finally {
            zis.close();
        }
        bai.close();
        return output;
    }
    
}
