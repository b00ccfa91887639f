/*
 * Sends share requests to the local web service through its Messenger and checks the share intent
 * or toast that follows. Each request builds a fresh service and binds it. It then sends a message
 * whose code picks the target and whose bundle holds the share text and picture, and idles the
 * main looper so the service's handler runs. Picture writes go to an in-memory stream registered
 * with the shadowed content resolver.
 */
package cn.zenrevik.service.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.zenrevik.base.bean.ShareMsgInfo;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's picture store writes the pictures to memory. */
    private final ByteArrayOutputStream stored = new ByteArrayOutputStream();

    @Before
    public void setUpPictureStore() {
        // Registers the one stream for picture ids 1 to 3, so any of the first three inserted
        // pictures writes into it.
        for (int id = 1; id <= 3; id++) {
            shadowOf(app.getContentResolver()).registerOutputStream(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), stored);
        }
    }

    /**
     * The service reads the bundle keys curInfo and bitmap. Without the idle the message would
     * still be waiting in the queue.
     */
    private void send(int what, Bitmap bitmap) throws Exception {
        WebService service = Robolectric.buildService(WebService.class).create().get();
        Messenger messenger = new Messenger(service.onBind(new Intent(app, WebService.class)));
        Bundle bundle = new Bundle();
        bundle.putSerializable("curInfo", new ShareMsgInfo("title", "listen with me", null, null));
        bundle.putParcelable("bitmap", bitmap);
        messenger.send(Message.obtain(null, what, bundle));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void wxFriendPictureOpensWeChatsShareScreenWithThePicture() throws Exception {
        send(WebService.CONTROL_SHARE_WX_FRIEND_PIC, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        // The picture share targets a fixed activity in the WeChat package and carries the message
        // text and a picture URI under the external images store.
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", started.getComponent().getClassName());
        assertEquals("listen with me", started.getStringExtra(Intent.EXTRA_TEXT));
        Uri picture = started.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(picture.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // A non-empty stream shows the bitmap was really written to the store.
        assertTrue(stored.size() > 0);
    }

    @Test
    public void missingPictureMissingAppOrUnknownCodeShareNothing() throws Exception {
        // A null bitmap gives the share-failed toast.
        send(WebService.CONTROL_SHARE_SINA_PIC, null);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // With activity checks on, starting an activity that nothing resolves throws, and the
        // service answers with its not-installed toast.
        shadowOf(app).checkActivities(true);
        send(WebService.CONTROL_SHARE_QQ_FRIEND_PIC, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertEquals("未安装该应用，无法分享", ShadowToast.getTextOfLatestToast());

        // An unknown code such as 999 starts no activity.
        send(999, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
