package cn.zenrevik.tingshu.ui.fragment.online;

import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.zenrevik.sing.ui.fragment.base.KSingBaseFragment.EmptyDataException;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.CategoryBean;
import cn.zenrevik.tingshu.bean.PageType;
import cn.zenrevik.tingshu.ui.adapter.online.BookListAdapter;

import tingshu.core.data.parser.DataSource;
import tingshu.core.data.parser.JsonListParser;
import tingshu.core.net.url.ImageUrlBuilder;

import java.util.List;

import org.json.JSONObject;

/**
 * Shows the books of one category for a given page type. newInstance stores the page type as an
 * int, the source string and the category in the arguments. onCreate restores the page type and
 * category, which getRequestUrl uses to build the category-books URL. The parser treats an empty
 * or missing "list" as EmptyDataException.
 */
public class TSBookListFragment extends TSBaseListFragment<BookBean, BookListAdapter> {

    public static final String CATEGORY_BEAN = "categoryBeanKey";
    public static final String PAGE_TYPE = "PageType";
    private PageType mType;

    /**
     * type is stored as an index into PageType.values(), so it must be in range; for example, 0
     * selects the first constant.
     */
    public static TSBookListFragment newInstance(int type, String source, CategoryBean categoryBean) {
        TSBookListFragment fragment = new TSBookListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_TYPE, type);
        bundle.putString("sourceKey", source);
        bundle.putParcelable(CATEGORY_BEAN, categoryBean);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    protected String getRequestUrl() {
        // With no category there is no URL, and a null is returned instead.
        return mCategory == null ? null : ImageUrlBuilder.categoryBooks(mCategory.id, mType).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key reads as 0, which selects the first PageType; an out-of-range int
            // throws here.
            mType = PageType.values()[bundle.getInt(PAGE_TYPE)];
            mCategory = bundle.getParcelable(CATEGORY_BEAN);
        }
    }


    @NonNull
    @Override
    protected BookListAdapter getBookListAdapter() {
        return new BookListAdapter();
    }

    @Override
    protected List<BookBean> onBackgroundParser(String[] messages) throws Exception {
        // Only the first response is parsed, and its "list" array becomes the book list.
        JSONObject object = new JSONObject(messages[0]);
        List<BookBean> books = JsonListParser.parseList(object, "list", DataSource.Network);
        if (books == null || books.size() == 0) {
            throw new EmptyDataException();
        }
        return books;
    }


}
