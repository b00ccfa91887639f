/*
 * Shows the books inside one book menu (书单), with a subtitle header and a share button in the
 * title bar. The menu bean comes in through the arguments; onCreate restores it and takes mSource
 * from the bean. getRequestUrl uses the bean's id, and the parser reads the "bookList" array and
 * the "SubTitle" field. subTitle is set during parsing, and the base class builds the header after
 * that from the parsed result, so the header can show it.
 */
package cn.zenrevik.tingshu.ui.fragment.online;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.sing.ui.fragment.base.KSingBaseFragment.EmptyDataException;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.BookMenuBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.adapter.online.BookListAdapter;
import cn.zenrevik.tingshu.ui.adapter.online.BookMenuBooksAdapter;
import cn.zenrevik.tingshu.ui.dialog.ShareDialogManager;
import lib.json.parser.JsonUtils;
import cn.zenrevik.tingshu.util.StringUtils;
import cn.zenrevik.ui.common.KwTitleBar;

import tingshu.core.data.parser.DataSource;
import tingshu.core.data.parser.JsonListParser;
import tingshu.core.net.url.ImageUrlBuilder;

import java.util.List;

import org.json.JSONObject;

/**
 * 书单列表界面
 */
public class TSBookMenuListFragment extends TSBaseListFragment<BookBean, BookListAdapter> {

    private final String TAG = "BookListFragment";
    public static final String BOOK_MENU = "bookMenuKey";
    /**
     * Read by getRequestUrl, the title bar and the share action, so it must be restored in
     * onCreate before any of them run.
     */
    private BookMenuBean mBookMenu;
    //头部信息
    private String subTitle;

    public static TSBookMenuListFragment newInstance(BookMenuBean bookMenuBean) {
        TSBookMenuListFragment fragment = new TSBookMenuListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BOOK_MENU, bookMenuBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View getHeadView(LayoutInflater inflater) {
        View headView = inflater.inflate(R.layout.tingshu_book_menu_list_header, null);
        TextView textView = (TextView) headView.findViewById(R.id.menu_list_subtitle);
        // Shows null, which displays as blank, if parsing never reached the SubTitle step.
        textView.setText(subTitle);
        return headView;
    }

    @Override
    protected String getRequestUrl() {
        return ImageUrlBuilder.bookMenuBooks(mBookMenu.id).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBookMenu = bundle.getParcelable(BOOK_MENU);
            // Replaces the base class's source with the trail built by TSBookMenuFragment, so
            // detail screens opened from here report the menu path.
            mSource = mBookMenu.source;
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
                }).setMainTitle(mBookMenu != null ? mBookMenu.title : StringUtils.EMPTY)
                .setRightIcon(R.drawable.mv_share).setRightListener(new KwTitleBar.OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        // Shares the whole menu bean, not the currently shown list.
                        ShareDialogManager.getInstance().share(mBookMenu);
                    }
                });
        return titleBar;
    }

    @Override
    protected BookListAdapter getBookListAdapter() {
        // The base class needs a BookListAdapter, so BookMenuBooksAdapter is returned through that
        // type.
        return new BookMenuBooksAdapter();
    }

    @Override
    protected List<BookBean> onBackgroundParser(String[] message) throws Exception {
        JSONObject object = new JSONObject(message[0]);
        // Books come from "bookList" here, not "list" as in the other list screens.
        List<BookBean> books = JsonListParser.parseList(object, "bookList", DataSource.Network);
        if (books == null || books.size() == 0) {
            throw new EmptyDataException();
        }
        // Assigned only after the empty check passes, so an empty response leaves subTitle
        // unchanged; a missing key gives an empty string.
        subTitle = JsonUtils.getString(object, "SubTitle", StringUtils.EMPTY);
        return books;
    }


}
