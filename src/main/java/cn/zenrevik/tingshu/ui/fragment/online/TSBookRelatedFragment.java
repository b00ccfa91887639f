/*
 * Lists books related to one book id under the fixed title "更多相关推荐", with a back button.
 * newInstance stores the id in the arguments, and onCreate restores it for getRequestUrl. The
 * parser reads the "RelatedBooks" array from the first response and throws EmptyDataException when
 * it is null or empty. Taps on books open the detail screen through the base class.
 */
package cn.zenrevik.tingshu.ui.fragment.online;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.sing.ui.fragment.base.KSingBaseFragment.EmptyDataException;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.adapter.online.BookListAdapter;
import cn.zenrevik.ui.common.KwTitleBar;

import tingshu.core.data.parser.DataSource;
import tingshu.core.data.parser.JsonListParser;
import tingshu.core.net.url.ImageUrlBuilder;

import java.util.List;

import org.json.JSONObject;

public class TSBookRelatedFragment extends TSBaseListFragment<BookBean, BookListAdapter> {

    /**
     * The key string matches TSBookListFragment's category key, but here it holds an int book id.
     */
    public static final String BOOK_ID = "categoryBeanKey";
    /**
     * Stays 0 when there are no arguments, and 0 is then used in the request URL.
     */
    private int bookId;

    public static TSBookRelatedFragment newInstance(int bookId) {
        TSBookRelatedFragment fragment = new TSBookRelatedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BOOK_ID, bookId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected String getRequestUrl() {
        return ImageUrlBuilder.relatedBooks(bookId).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bookId = bundle.getInt(BOOK_ID);
        }
    }

    @Override
    protected View onCreateTitleView(LayoutInflater inflater, ViewGroup container) {
        KwTitleBar titleBar = (KwTitleBar) inflater.inflate(R.layout.kw_normal_titlebar, container, false);
        titleBar.setBackListener(new KwTitleBar.OnBackClickListener() {
                    @Override
                    public void onBackStack() {
                        FragmentNavigator.getInstance().back();
                    }
                }).setMainTitle("更多相关推荐");
        return titleBar;
    }

    @Override
    protected BookListAdapter getBookListAdapter() {
        return new BookListAdapter();
    }


    @Override
    protected List<BookBean> onBackgroundParser(String[] message) throws Exception {
        JSONObject obj = new JSONObject(message[0]);
        // This response names its array "RelatedBooks", unlike the "list" key used by the category
        // and menu screens.
        List<BookBean> items = JsonListParser.parseList(obj, "RelatedBooks", DataSource.Network);
        if (items == null || items.size() == 0) {
            throw new EmptyDataException();
        }
        return items;
    }

}
