/*
 * Binds each local-list adapter into a laid-out RecyclerView and reads back the row views. For the
 * downloaded-album adapter the test checks the title, chapter count and size, the empty-marker row
 * and the delete-icon callback. For the deletion adapter it checks the duration format and the
 * checkbox state, and for the downloading adapter the progress and a state-only redraw through a
 * payload. The show helper replaces the activity's content each time, so each call gives a fresh
 * list.
 */
package cn.zenrevik.tingshu.ui.local.down.downalbum;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.bean.DirBean;
import cn.zenrevik.tingshu.download.DownloadState;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.local.down.downloading.DownloadingListAdapter;
import cn.zenrevik.tingshu.ui.local.down.downdel.DownloadedChapterDelAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The local lists' rows as their providers draw them. */
@RunWith(RobolectricTestRunner.class)
public class LocalListAdaptersTest {

    /**
     * Calls measure and layout by hand so the rows are created and bound at once. The raw sizes
     * carry no mode bits and are read as UNSPECIFIED specs.
     */
    private static RecyclerView show(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadedAlbumsShowTheirCountAndSizeTheEmptyMarkerItsRowAndDeleteTellsThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Fresco.initialize(activity);
        DirBean album = new DirBean();
        album.mTitle = "三国演义";
        album.mArtist = "袁阔成";
        album.mPageIndex = 12;
        // 5 × 1048576 + 512 × 1024 = 5767168 bytes. The assertion below shows the adapter takes
        // this field as the size and renders it as 5.5M.
        album.mLastAccessTime = 5 * 1024 * 1024 + 512 * 1024;
        DirBean none = new DirBean();
        // A chapter count of -1 makes the adapter draw this entry as the empty-marker row.
        none.mChapterCount = -1;
        DownloadedAlbumListAdapter albums = new DownloadedAlbumListAdapter(new ArrayList<>(Arrays.asList(album, none)));
        final List<Integer> deleted = new ArrayList<>();
        // Records the adapter position of each child click, so the delete icon's position can be
        // checked.
        albums.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                deleted.add(position);
            }
        });
        RecyclerView list = show(activity, albums);

        View row = list.getChildAt(0);
        assertEquals("三国演义", text(row, R.id.item_title_tv));
        assertEquals("已下载12集", text(row, R.id.item_tab1));
        assertEquals("5.5M", text(row, R.id.item_tab2));
        row.findViewById(R.id.delete_icon).performClick();
        assertEquals(Arrays.asList(0), deleted);
        assertEquals("还没有下载的专辑", text(list.getChildAt(1), R.id.empty_tv));

        ChapterBean first = new ChapterBean();
        first.mName = "第一回";
        // 125 seconds is 2 minutes and 5 seconds, shown as 02:05.
        first.mDuration = 125;
        ChapterBean second = new ChapterBean();
        second.mName = "第二回";
        // mSelected drives the checkbox, so only this second row is checked.
        second.mSelected = true;
        list = show(activity, new DownloadedChapterDelAdapter(new ArrayList<>(Arrays.asList(first, second))));
        assertEquals("02:05", text(list.getChildAt(0), R.id.tv_duration));
        assertEquals(false, ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_select)).isChecked());
        assertEquals(true, ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_select)).isChecked());
    }

    @Test
    public void aDownloadingChapterShowsItsProgressAndAStateChangeRedrawsItsState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChapterBean chapter = new ChapterBean();
        chapter.mName = "第一回";
        chapter.downloadState = DownloadState.DOWNLODING;
        chapter.progress = 40;
        chapter.downloadedSize = 2 * 1024 * 1024;
        // 2 MiB shows as 2.0M and 5767168 bytes as 5.5M, joined with a slash.
        chapter.totalSize = 5 * 1024 * 1024 + 512 * 1024;
        DownloadingListAdapter downloads = new DownloadingListAdapter(new ArrayList<>(Arrays.asList(chapter)));
        RecyclerView list = show(activity, downloads);

        View row = list.getChildAt(0);
        assertEquals("第一回", text(row, R.id.tv_title));
        assertEquals(40, ((ProgressBar) row.findViewById(R.id.progress_view)).getProgress());
        assertEquals("2.0M/5.5M", text(row, R.id.last_tv2));
        assertEquals(activity.getString(R.string.download_status_doing), text(row, R.id.last_tv));

        chapter.downloadState = DownloadState.FAILED;
        // Passing the state payload asks for a partial rebind of the state views; the row itself
        // is not rebuilt.
        downloads.notifyItemChanged(0, DownloadingListAdapter.PAYLOAD_STATE);
        // Measuring and laying out again runs the pending change so the row shows the failed
        // state.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        row = list.getChildAt(0);
        assertEquals(activity.getString(R.string.download_status_failed), text(row, R.id.last_tv));
        assertEquals(activity.getString(R.string.download_down_one_icon), text(row, R.id.down_state_icon));
    }
}
