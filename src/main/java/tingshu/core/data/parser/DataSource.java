package tingshu.core.data.parser;

import cn.zenrevik.tingshu.bean.BookBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where a book list comes from; each source reads its books: the network's are objects with
 * {@code albumid}, {@code name}, {@code artist}, {@code img} and {@code songNum}.
 */
public enum DataSource implements JsonItemParser<BookBean> {
    Network;

    @Override
    public BookBean parse(JSONObject json) throws JSONException {
        BookBean book = new BookBean();
        book.mBookId = json.optInt("albumid");
        book.mTitle = json.optString("name");
        book.mArtist = json.optString("artist");
        book.mImgUrl = json.optString("img");
        book.mUpdate = json.optString("songNum");
        book.mType = BookBean.TYPE_ONLINE;
        return book;
    }

    @Override
    public JSONObject serialize(BookBean book) {
        return null;
    }
}
