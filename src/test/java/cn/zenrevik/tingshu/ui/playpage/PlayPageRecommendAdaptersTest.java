/*
 * Checks that three play-page list adapters bind their rows: album recommendations, game
 * recommendations and ads. Each test builds plain data items and passes the adapter to show, which
 * lays out a real RecyclerView inside a bare Robolectric activity. The test then reads each row's
 * child views by id. setUp runs before every test and initializes Fresco, because the album rows
 * contain a SimpleDraweeView, which cannot be inflated until Fresco is initialized.
 */
package cn.zenrevik.tingshu.ui.playpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.cmgame.GameItem;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import lib.app.data.net.api.bean.AlbumInfo2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayPageRecommendAdaptersTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fresco is initialized again for each test, against that test's new activity.
        Fresco.initialize(activity);
    }

    /**
     * Measuring and laying out the list right away makes the RecyclerView create and bind its rows
     * in this call, so getChildAt returns real rows rather than null.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void albumRowsShowTitleSubtitleCountAndRoundedCover() {
        AlbumInfo2 album = new AlbumInfo2();
        album.setName("三体");
        album.setSubTitle("刘慈欣");
        album.setCoverUrl("https://img.example/a.jpg");
        // The adapter holds a single album, so child 0 is its only row.
        View row = show(new PlayPageAlbumRecommendAdapter(Arrays.asList(album))).getChildAt(0);

        assertEquals("三体", ((TextView) row.findViewById(R.id.album_title)).getText().toString());
        assertEquals("刘慈欣", ((TextView) row.findViewById(R.id.album_sub_title)).getText().toString());
        // No play count was set on the album, yet the count view still shows the text "0" and is
        // not left empty.
        assertEquals("0", ((TextView) row.findViewById(R.id.play_cnt)).getText().toString());
        SimpleDraweeView cover = row.findViewById(R.id.album_cover);
        // Fresco stores corner radii in pairs, starting at the top-left corner, so a positive
        // first value means rounding was applied to the cover.
        assertTrue(cover.getHierarchy().getRoundingParams().getCornersRadii()[0] > 0);
    }

    @Test
    public void gameNamesLongerThanFiveCharactersAreCut() {
        GameItem longName = new GameItem();
        longName.gameName = "ABCDEF";
        GameItem shortName = new GameItem();
        shortName.gameName = "ABCDE";
        RecyclerView list = show(new GameRecommendAdapter(Arrays.asList(longName, shortName)));

        // Worked case: "ABCDEF" has six characters and shows as its first four plus "..."
        // ("ABCD..."), while "ABCDE" has five and is kept whole, so cutting starts at six
        // characters.
        assertEquals("ABCD...", ((TextView) list.getChildAt(0).findViewById(R.id.game_name)).getText().toString());
        assertEquals("ABCDE", ((TextView) list.getChildAt(1).findViewById(R.id.game_name)).getText().toString());
    }

    @Test
    public void adRowsShowTheirText() {
        // An icon URL is set to fill the item, but only the text is checked.
        AdInfo.AdItem item = new AdInfo.AdItem();
        item.text = "限时免费听";
        item.iconUrl = "https://img.example/i.png";
        View row = show(new PlayPageListAdAdapter(Arrays.asList(item))).getChildAt(0);

        assertEquals("限时免费听", ((TextView) row.findViewById(R.id.ad_text)).getText().toString());
    }
}
