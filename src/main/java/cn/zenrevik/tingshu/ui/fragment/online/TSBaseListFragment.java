/*
 * Base for online list screens that show one parsed list in a ListView. Subclasses supply the
 * request URL, a parser that turns the raw responses into items, and the adapter.
 * onCreateContentView receives the parsed list, puts it in the adapter, and adds an optional
 * header view. It also routes taps: BookBean items open a detail screen, and any other item goes
 * to the otherOnItemClick hook.
 */
package cn.zenrevik.tingshu.ui.fragment.online;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import cn.zenrevik.sing.ui.fragment.base.KSingOnlineFragment;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.CategoryBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.adapter.online.BaseBookAdapter;
import cn.zenrevik.tingshu.ui.utils.BookJumpHelper;
import cn.zenrevik.tingshu.ui.utils.TingshuNavigator;
import cn.zenrevik.tingshu.util.ClickGuard;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.util.List;

public abstract class TSBaseListFragment<T, S extends BaseBookAdapter> extends KSingOnlineFragment<List<T>> {

    private final String TAG = "TSBaseListFragment";
    /**
     * Set in onCreateContentView; the click listeners read it, so they work only after the content
     * view is built.
     */
    protected S mAdapter;
    /**
     * Optional. When it is null, the category name passed to the detail screen is an empty string.
     */
    protected CategoryBean mCategory;

    protected abstract String getRequestUrl();

    @NonNull
    protected abstract S getBookListAdapter();

    /**
     * Receives the raw response strings; the subclasses shown here parse only the first one.
     */
    protected abstract List<T> onBackgroundParser(String[] responses) throws Exception;

    /**
     * Default does nothing; it receives every item that is not a BookBean, including null.
     */
    protected void otherOnItemClick(T item) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disEnableKSingDecode();
        disEnableSecondKSingDecode();
    }

    /**
     * Hook for taps on child views inside rows, forwarded by the adapter's child click listener.
     */
    protected void click(View v, S adapter) {

    }

    /**
     * Returning null means no header, and then no position offset is applied to clicks.
     */
    protected View getHeadView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, List<T> result) {
        View contentView = inflater.inflate(R.layout.tingshu_common_listview_layout, null);
        ListView listview = (ListView) contentView.findViewById(R.id.listview);

        mAdapter = getBookListAdapter();
        mAdapter.setData(result);

        View headView = getHeadView(inflater);
        if (null != headView) {
            listview.addHeaderView(headView);
        }
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (ClickGuard.canClick(TAG)) {
                        // ListView positions count header rows, so the header count is subtracted:
                        // with one header, tapping position 3 fetches item 2.
                        T t = (T) mAdapter.getListItem(position - listview.getHeaderViewsCount());
                        if (t != null && t instanceof BookBean) {
                            TingshuNavigator.navigateTo(BookJumpHelper.createDetailFragment(((BookBean) t), mSource, mCategory != null ? mCategory.name : ""));
                        } else {
                            otherOnItemClick(t);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventCollector.getInstance().onItemClick(parent, view, position, id);
            }
        });

        mAdapter.setOnChildClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v, mAdapter);
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        return contentView;
    }

}
