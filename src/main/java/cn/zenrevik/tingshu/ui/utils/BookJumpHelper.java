package cn.zenrevik.tingshu.ui.utils;

import androidx.fragment.app.Fragment;

import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.ui.album.tab.AlbumDetailTabFragment;

import lib.app.data.net.api.bean.AlbumInfo2;

/** Makes the detail page of a book of a list, opened from source (the page path) and category. */
public final class BookJumpHelper {
    private BookJumpHelper() {
    }

    public static Fragment createDetailFragment(BookBean book, String source, String category) {
        AlbumInfo2 album = new AlbumInfo2();
        album.setId(book.mBookId);
        album.setName(book.mTitle);
        album.setCoverUrl(book.mImgUrl);
        album.setCategory(category);
        return AlbumDetailTabFragment.getInstance(album, source == null ? "" : source);
    }
}
