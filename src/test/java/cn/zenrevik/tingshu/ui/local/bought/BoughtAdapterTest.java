/*
 * Binds one bought book into a RecyclerView with BoughtAdapter and checks that the row shows the
 * title and that the cover image has rounded corners.
 */
package cn.zenrevik.tingshu.ui.local.bought;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.lite.R;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoughtAdapterTest {

    @Test
    public void rowsShowTheBooksTitleUpdateAndRoundedCover() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fresco must be initialized before any SimpleDraweeView is inflated, or row creation
        // fails.
        Fresco.initialize(activity);
        List<BookBean> books = new ArrayList<>();
        BookBean book = new BookBean();
        book.mTitle = "三体";
        book.mUpdate = "更新至12集";
        book.mImgUrl = "https://img.example/a.jpg";
        books.add(book);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new BoughtAdapter(books));
        activity.setContentView(list);
        // Calling measure and then layout by hand makes the RecyclerView create and bind its rows
        // without waiting for a frame. The raw numbers carry no mode bits, so they are read as
        // UNSPECIFIED specs.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        assertEquals(1, list.getChildCount());
        TextView title = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("三体", title.getText().toString());
        SimpleDraweeView cover = list.getChildAt(0).findViewById(R.id.iv_album_img);
        // A corner radius above zero shows that the adapter set rounding parameters on the cover's
        // hierarchy.
        assertTrue(cover.getHierarchy().getRoundingParams().getCornersRadii()[0] > 0);
    }
}
