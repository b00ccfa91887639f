/*
 * Shows book menus in the same row layout as BookListAdapter. bindView sets only the cover and the
 * title. It never sets the subtitle view, so that view keeps the text it has in the layout.
 */
package cn.zenrevik.tingshu.ui.adapter.online;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.tingshu.bean.BookMenuBean;
import cn.zenrevik.tingshu.lite.R;

import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfigFactory;

/** A list of book menus: each row the menu's picture and title. */
public class BookMenuAdapter extends BaseBookAdapter<BookMenuBean> {

    @Override
    protected int getLayoutId() {
        // This is the book list's row layout, so menu rows look like book rows.
        return R.layout.tingshuweb_item_booklist;
    }

    @Override
    protected void bindView(View view, BookMenuBean menu, int position) {
        ImageLoader.getInstance().load((ImageView) view.findViewById(R.id.item_cover_iv), menu.imgUrl, ImageConfigFactory.getConfig(11));
        ((TextView) view.findViewById(R.id.item_title_tv)).setText(menu.title);
    }
}
