/*
 * Checks KwWxFrescoImageAdapter.setImage with Fresco initialized on a bare activity. A remote
 * address gets a controller only after the main looper is idled, so the load is posted rather than
 * run inline. A local file path is loaded the same way. A KwWxImageView with zero width, and a
 * plain SimpleDraweeView of full size, get no controller.
 */
package cn.zenrevik.ui.weex.adapter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import cn.zenrevik.ui.weex.view.KwWxImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class KwWxFrescoImageAdapterTest {
    private Activity activity;
    private final KwWxFrescoImageAdapter adapter = new KwWxFrescoImageAdapter();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fresco is initialized before any drawee view is built, which each test does through
        // sized() or directly.
        Fresco.initialize(activity);
    }

    /**
     * Width and height are set through layout params only; no layout pass runs in these tests.
     */
    private KwWxImageView sized(int width, int height) {
        KwWxImageView view = new KwWxImageView(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }

    @Test
    public void weexPicturesLoadOnTheMainThreadOnlyIntoSizedWeexViews() throws Exception {
        KwWxImageView remote = sized(100, 100);
        // An address starting with // has no scheme and still ends up loaded.
        adapter.setImage("//img.example/a.png", remote, null, null);
        // Nothing is set during the call itself; the controller appears once the posted work runs
        // on the main looper.
        assertNull(remote.getController());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(remote.getController());

        // An empty temporary file is enough, since only the path form of the address is under
        // test, not the picture.
        File file = File.createTempFile("cover", ".png");
        KwWxImageView local = sized(100, 100);
        adapter.setImage(file.getPath(), local, null, null);
        // Width 0 with height 100 counts as unsized, so this view is passed over.
        KwWxImageView unsized = sized(0, 100);
        adapter.setImage("https://img.example/b.png", unsized, null, null);
        // A drawee view that is not a KwWxImageView is passed over even with a full size.
        SimpleDraweeView plain = new SimpleDraweeView(activity);
        plain.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        adapter.setImage("https://img.example/c.png", plain, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(local.getController());
        assertNull(unsized.getController());
        assertNull(plain.getController());
    }
}
