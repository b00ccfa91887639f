/*
 * Response holding a list of Version structs under tag 0, encoded and decoded with JCE. writeTo
 * omits the tag entirely when the list is null.
 */
package obmeto;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

import nornevex.Version;

public final class QueryUpgradeableVersionRsp extends JceStruct {
    /**
     * Sample list passed to the decoder. Its one Version instance, added in the static block,
     * tells JCE which element type to build for vecVersion.
     */
    public static ArrayList<Version> cache_vecVersion = new ArrayList<>();
    private static final long serialVersionUID = 0;
    @Nullable
    public ArrayList<Version> vecVersion = null;

    static {
        cache_vecVersion.add(new Version());
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        ArrayList<Version> vecVersion = this.vecVersion;
        if (vecVersion != null) {
            jceOutputStream.write(vecVersion, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.vecVersion = (ArrayList) jceInputStream.read(cache_vecVersion, 0, false);
    }
}
