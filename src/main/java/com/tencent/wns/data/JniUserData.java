/*
 * JCE struct that serializes one map from int keys to byte arrays at tag 0.
 */
package com.tencent.wns.data;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public class JniUserData extends JceStruct {
    /**
     * Shared prototype map whose one entry shows the reader the key and value types; it is built
     * lazily and reused by every instance.
     */
    public static Map<Integer, byte[]> cache_data;
    public Map<Integer, byte[]> data;

    public JniUserData() {
        this.data = null;
    }

    public JniUserData(Map<Integer, byte[]> data) {
        this.data = data;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null map writes nothing, so tag 0 is absent from the output.
        if (this.data != null) {
            jceOutputStream.write(this.data, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_data == null) {
            cache_data = new HashMap();
            Integer num = Integer.valueOf(0);
            byte[] bArr = new byte[1];
            bArr[0] = (byte) 0;
            cache_data.put(num, bArr);
        }
        // The tag is read as optional (required false).
        this.data = (Map) jceInputStream.read(cache_data, 0, false);
    }
}
