package dj_pop_webapp;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** A pop layer's custom data: the link of the page it opens, at tag 0. */
public final class PopDataCustomize extends JceStruct {
    private static final long serialVersionUID = 0L;

    @Nullable
    public String strJumpUrl = "";

    @Override
    public void readFrom(JceInputStream is) {
        this.strJumpUrl = is.readString(0, false);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (this.strJumpUrl != null) {
            os.write(this.strJumpUrl, 0);
        }
    }
}
