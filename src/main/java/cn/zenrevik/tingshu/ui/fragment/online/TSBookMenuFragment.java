/*
 * Lists book menus (听单) fetched from a fixed URL, with a title bar whose back button pops the
 * navigator. Parsing uses ParseSource.getInstance() to read the "list" array and fails with
 * EmptyDataException when nothing comes back. The base class sends taps on items that are not
 * BookBean to otherOnItemClick. That method records a source trail on the menu and pushes
 * TSBookMenuListFragment for it.
 */
package cn.zenrevik.tingshu.ui.fragment.online;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.sing.ui.fragment.base.KSingBaseFragment.EmptyDataException;
import cn.zenrevik.tingshu.bean.BookMenuBean;
import cn.zenrevik.tingshu.bean.CategoryBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.adapter.online.BookMenuAdapter;
import cn.zenrevik.tingshu.ui.utils.TingshuNavigator;
import app.core.base.log.Logger;
import cn.zenrevik.ui.common.KwTitleBar;

import tingshu.core.data.parser.JsonListParser;
import tingshu.core.data.parser.ParseSource;
import tingshu.core.net.url.ImageUrlBuilder;

import java.util.List;

import org.json.JSONObject;

/**
 * 听单列表界面
 */
public class TSBookMenuFragment extends TSBaseListFragment<BookMenuBean, BookMenuAdapter> {

    private final String TAG = "TSBookMenuFragment";
    public static final String CATEGORY_BEAN = "categoryBeanKey";
    /**
     * Both arguments go into the bundle; "sourceKey" matches the key that TSBookListFragment uses
     * for its source.
     */
    public static TSBookMenuFragment newInstance(String  source, CategoryBean categoryBean) {
        TSBookMenuFragment fragment = new TSBookMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sourceKey", source);
        bundle.putParcelable(CATEGORY_BEAN,categoryBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getRequestUrl() {
        // Takes no category or id, so every instance requests the same list.
        return ImageUrlBuilder.bookMenus().build();
    }

    @Override
    protected View onCreateTitleView(LayoutInflater inflater, ViewGroup container) {
        KwTitleBar titleBar = (KwTitleBar) inflater.inflate(R.layout.kw_normal_titlebar, container, false);
        titleBar.setBackListener(new KwTitleBar.OnBackClickListener() {
                    @Override
                    public void onBackStack() {
                        FragmentNavigator.getInstance().back();
                    }
                }).setMainTitle("听单");
        return titleBar;
    }

    @Override
    protected BookMenuAdapter getBookListAdapter() {
        return new BookMenuAdapter();
    }

    @Override
    protected List<BookMenuBean> onBackgroundParser(String[] message) throws Exception {
        JSONObject obj = new JSONObject(message[0]);
        List<BookMenuBean> bookMenuBeans = JsonListParser.parseList(obj, "list", ParseSource.getInstance());
        if (bookMenuBeans == null || bookMenuBeans.size() == 0) {
            throw new EmptyDataException();
        }
        return bookMenuBeans;
    }

    @Override
    protected void otherOnItemClick(BookMenuBean item) {
        if (item != null) {
            // Extends the trail so the next screen can report where the menu came from: a source
            // "A" with title "B" becomes "A->听单：B". The bean itself is changed before it is passed
            // on.
            item.source = mSource + "->听单：" + item.title;
            TingshuNavigator.pushFragment(TSBookMenuListFragment.newInstance(item));
        } else {
            // Reached only for a null item, since every other item goes through the branch above.
            Logger.error(TAG, "不能转换成书单");
        }
    }


}
