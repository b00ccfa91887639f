/*
 * Fills the row layout that BaseBookAdapter inflates with a BookBean. The cover URL goes to the
 * image loader, and the title and artist go to two text views. BaseBookAdapter inflates and
 * recycles the rows; this class only binds them.
 */
package cn.zenrevik.tingshu.ui.adapter.online;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.lite.R;

import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfigFactory;

/** A list of books: each row the cover, the title and the artist. */
public class BookListAdapter extends BaseBookAdapter<BookBean> {

    @Override
    protected int getLayoutId() {
        return R.layout.tingshuweb_item_booklist;
    }

    @Override
    protected void bindView(View view, BookBean book, int position) {
        // Covers load with image config 11, the same config BookMenuAdapter uses, into the view
        // the layout names item_cover_iv.
        ImageLoader.getInstance().load((ImageView) view.findViewById(R.id.item_cover_iv), book.mImgUrl, ImageConfigFactory.getConfig(11));
        ((TextView) view.findViewById(R.id.item_title_tv)).setText(book.mTitle);
        ((TextView) view.findViewById(R.id.item_sub_title_tv)).setText(book.mArtist);
    }
}
