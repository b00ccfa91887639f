/*
 * JCE struct that serializes one map from string keys to byte arrays at tag 0.
 */
package com.tencent.wns.data;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public class JniUserMapData extends JceStruct {
    /**
     * Lazily built prototype map shared by all instances; its single entry gives the reader the
     * key and value types.
     */
    public static Map<String, byte[]> cache_data;
    public Map<String, byte[]> data;

    public JniUserMapData() {
        this.data = null;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Nothing is written when data is null, leaving tag 0 out.
        if (this.data != null) {
            jceOutputStream.write(this.data, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_data == null) {
            cache_data = new HashMap();
            String str = "";
            byte[] bArr = new byte[1];
            bArr[0] = (byte) 0;
            cache_data.put(str, bArr);
        }
        // Read as an optional tag.
        this.data = (Map) jceInputStream.read(cache_data, 0, false);
    }
}
