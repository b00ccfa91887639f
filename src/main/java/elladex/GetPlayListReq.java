/*
 * Request struct serialized with JCE: readFrom and writeTo exchange eScene, num and strPassback
 * under tags 0, 1 and 2, and the tags must stay matched on both sides.
 */
package elladex;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetPlayListReq extends JceStruct {
    private static final long serialVersionUID = 0L;

    public int eScene = 0;

    public int num = 0;

    @Nullable
    public String strPassback = "";

    /**
     * strPassback is not set here and stays the empty string unless assigned afterwards.
     */
    public GetPlayListReq(int eScene, int num) {
        this.eScene = eScene;
        this.num = num;
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        eScene = jceinputstream.read(eScene, 0, false);
        num = jceinputstream.read(num, 1, false);
        strPassback = jceinputstream.readString(2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(eScene, 0);
        jceoutputstream.write(num, 1);
        // A null strPassback is skipped, so tag 2 is absent from the output.
        if (strPassback != null) {
            jceoutputstream.write(strPassback, 2);
        }
    }

}
