/*
 * Reply wrapping one nullable UserInfo as field 0; readFrom fills it using a static UserInfo
 * sample, and writeTo skips it when null.
 */
package renvolin;

import androidx.annotation.Nullable;

import com.qq.taf.jce.JceStruct;

import dd.c_2;
import dd.d_2;

public final class WebAppGetProfileRsp extends JceStruct {
    /**
     * Creating this sample at class load also loads UserInfo, whose static block builds the
     * samples for its nested structs.
     */
    public static UserInfo cache_stUserInfo = new UserInfo();
    private static final long serialVersionUID = 0;
    @Nullable
    public UserInfo stUserInfo;

    public WebAppGetProfileRsp() {
        this.stUserInfo = null;
    }

    @Override
    public void readFrom(c_2 jceInputStream) {
        this.stUserInfo = (UserInfo) jceInputStream.g(cache_stUserInfo, 0, false);
    }

    @Override
    public void writeTo(d_2 jceOutputStream) {
        UserInfo userInfo = this.stUserInfo;
        if (userInfo != null) {
            jceOutputStream.k(userInfo, 0);
        }
    }
}
