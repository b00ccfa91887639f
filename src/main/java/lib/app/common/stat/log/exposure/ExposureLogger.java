/*
 * Records which adapter positions of a RecyclerView with a LinearLayoutManager become visible,
 * once after the first layout and again on every scroll. Each flush reports each recorded position
 * that still has an album, in ascending order, and then empties the record. A position seen again
 * after a flush is therefore reported again.
 */
package lib.app.common.stat.log.exposure;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.app.base.stat.report.StatReporter;
import lib.app.data.net.api.bean.AlbumInfo2;

import java.util.List;
import java.util.TreeSet;

/**
 * Notes which albums of a list came on screen (as it is laid out and scrolled) and, at
 * {@link #flush}, reports each of them once ("SHOW", with its position on the page's source).
 */
public class ExposureLogger {
    private final List<AlbumInfo2> albums;
    private final PsrcInfo psrcInfo;
    /**
     * The sorted set holds each position once and hands them to flush in ascending order.
     */
    private final TreeSet<Integer> shown = new TreeSet<>();

    public ExposureLogger(final RecyclerView recyclerView, List<AlbumInfo2> albums, PsrcInfo psrcInfo) {
        this.albums = albums;
        this.psrcInfo = psrcInfo;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                note(view);
            }
        });
        // The posted run executes after the pending layout, so items visible without any scrolling
        // are noted too.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                note(recyclerView);
            }
        });
    }

    private void note(RecyclerView view) {
        // Any other layout manager, or none at all, records nothing.
        if (!(view.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        // findFirstVisibleItemPosition returns -1 when nothing is laid out, and the first >= 0
        // test then ends the loop at once. For example, first 3 and last 6 add positions 3, 4, 5
        // and 6.
        for (int i = Math.max(first, 0); first >= 0 && i <= manager.findLastVisibleItemPosition(); i++) {
            shown.add(i);
        }
    }

    public void flush() {
        for (int position : shown) {
            // Positions past the list's current end are skipped, so a list that shrank after being
            // seen cannot throw here.
            if (position < albums.size()) {
                AlbumInfo2 album = albums.get(position);
                // psrcInfo may be null, because withPosition falls back to an empty source through
                // PsrcUtils.get.
                StatReporter.report(new StatReporter.ReportBuilder("SHOW").setName(album.getName())
                        .setId(album.getId()).setPsrc(PsrcUtils.withPosition(psrcInfo, position).getPsrc()));
            }
        }
        // After clearing, a later flush reports only the positions seen since this one.
        shown.clear();
    }
}
