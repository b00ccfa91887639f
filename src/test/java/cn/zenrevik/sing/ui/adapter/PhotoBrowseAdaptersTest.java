/*
 * Checks the two photo-browse pager adapters. Each instantiated page is a Fresco view added to the
 * container, with its position as view id and a fit-centre scale. Fresco must be initialised
 * before any such view is built, which is why setUp does it.
 */
package cn.zenrevik.sing.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.zenrevik.sing.bean.KSingPhoto;
import cn.zenrevik.ui.mine.adapter.UserPhotoBrowseAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoBrowseAdaptersTest {
    private Activity activity;
    private FrameLayout pager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Fresco.initialize(activity);
        // instantiateItem and destroyItem only add and remove children, so a FrameLayout is enough
        // as the container.
        pager = new FrameLayout(activity);
    }

    @Test
    public void eachPageIsAFittedPictureWithItsPositionAsId() {
        KSingPhotoBrowseAdapter songPhotos = new KSingPhotoBrowseAdapter(activity,
                new ArrayList<>(Arrays.asList("https://img.example/1.jpg", "https://img.example/2.jpg")));
        // Position 1 gives view id 1, and the page is the container's first child because the
        // container was empty.
        SimpleDraweeView page = (SimpleDraweeView) songPhotos.instantiateItem(pager, 1);
        assertEquals(1, page.getId());
        assertSame(page, pager.getChildAt(0));
        assertEquals(ScalingUtils.ScaleType.FIT_CENTER, page.getHierarchy().getActualImageScaleType());

        UserPhotoBrowseAdapter userPhotos = new UserPhotoBrowseAdapter(activity,
                new ArrayList<>(Arrays.asList(new KSingPhoto(7, "https://img.example/7.jpg"))));
        SimpleDraweeView userPage = (SimpleDraweeView) userPhotos.instantiateItem(pager, 0);
        assertEquals(ScalingUtils.ScaleType.FIT_CENTER, userPage.getHierarchy().getActualImageScaleType());
        // The container held both pages; destroying the user page removes only that one and leaves
        // one child.
        userPhotos.destroyItem(pager, 0, userPage);
        assertEquals(1, pager.getChildCount());
    }
}
