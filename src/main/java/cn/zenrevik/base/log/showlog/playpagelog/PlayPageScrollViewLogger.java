/*
 * Rows wait in a sparse array keyed by their kind until check finds their view shown and at least
 * partly on screen, then are reported with their item names and removed. Check runs on every add
 * and, once start has set the listener, on every scroll change; release removes the listener and
 * drops rows still waiting.
 */
package cn.zenrevik.base.log.showlog.playpagelog;

import android.graphics.Rect;
import android.util.SparseArray;

import androidx.core.widget.NestedScrollView;

import cn.zenrevik.tingshu.ui.playpage.widget.PlayPageScrollView;
import lib.app.base.stat.report.StatReporter;

/**
 * The play page's show log: each row added ({@link ExpConstants} its kind) is reported once, when
 * it first stands in sight as the page is scrolled (or at once when it already does).
 */
public class PlayPageScrollViewLogger {
    private final PlayPageScrollView scrollView;
    /**
     * A new row of a kind still waiting replaces the old one.
     */
    private final SparseArray<ExpInfo> waiting = new SparseArray<>();

    public PlayPageScrollViewLogger(PlayPageScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void start() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                check();
            }
        });
    }

    public void addExpInfo(@ExpConstants int type, ExpInfo info) {
        waiting.put(type, info);
        check();
    }

    private void check() {
        Rect rect = new Rect();
        // Goes from the end so removeAt(i) leaves the entries still to be visited in place.
        for (int i = waiting.size() - 1; i >= 0; i--) {
            ExpInfo info = waiting.valueAt(i);
            if (info.view.isShown() && info.view.getGlobalVisibleRect(rect)) {
                StringBuilder names = new StringBuilder();
                for (ExpInfo.Item item : info.items) {
                    // Items "A" and "B" give "A,B".
                    names.append(names.length() == 0 ? "" : ",").append(item.name);
                }
                StatReporter.reportShow(names.toString(), waiting.keyAt(i), info.psrc);
                waiting.removeAt(i);
            }
        }
    }

    public void release() {
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
        waiting.clear();
    }
}
