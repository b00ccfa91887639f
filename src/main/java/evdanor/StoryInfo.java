/*
 * Minimal JCE struct holding one long, uWords, under tag 0; it is always written and is read with
 * its current value as fallback.
 */
package evdanor;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class StoryInfo extends JceStruct {
    private static final long serialVersionUID = 0L;

    public long uWords = 0L;

    public StoryInfo() {
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        uWords = jceinputstream.read(uWords, 0, false);
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(uWords, 0);
    }

}
