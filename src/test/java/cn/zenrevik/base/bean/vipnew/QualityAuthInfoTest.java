/*
 * Builds a listen-quality entry from purchase rights and checks the pay type it derives. right()
 * makes a right with a type, pay type and price, plus a fixed rank of 1 and fixed extra info.
 * typeOf() adds each right to a new entry for quality H and returns the entry's type.
 */
package cn.zenrevik.base.bean.vipnew;

import static org.junit.Assert.assertEquals;

import module.app.core.vip.DownloadModel.AuthQuality;
import module.app.core.vip.DownloadModel.AuthType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QualityAuthInfoTest {

    private static AuthInfo right(String type, int payType, double price) {
        AuthInfo info = new AuthInfo();
        info.setAuthType(type);
        info.setPayType(payType);
        info.setPrice(price);
        info.setRank(1);
        info.setExtraInfo("128kmp3");
        return info;
    }

    private static AuthType typeOf(AuthInfo... infos) {
        ListenAuthInfo listen = new ListenAuthInfo(AuthQuality.H);
        for (AuthInfo info : infos) {
            listen.addAuthInfo(info);
        }
        return listen.getAuthType();
    }

    @Test
    public void rightsOfASongGiveItsPayType() {
        // No rights at all means the song is free.
        assertEquals(AuthType.FREE, typeOf());
        assertEquals(AuthType.ALBUM_VIP, typeOf(right("album", 1, 2), right("vip", 1, 1)));
        assertEquals(AuthType.SONG_VIP, typeOf(right("song", 1, 2), right("vip", 1, 1)));
        // A vip right with pay type 0 and price 0 beside a paid album right gives VIP_BUY instead
        // of ALBUM_VIP.
        assertEquals(AuthType.VIP_BUY, typeOf(right("album", 1, 2), right("vip", 0, 0)));
        assertEquals(AuthType.SONG_BUY, typeOf(right("song", 0, 2)));
    }
}
