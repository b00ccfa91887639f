package tingshu.core.data.parser;

import cn.zenrevik.tingshu.bean.BookMenuBean;

import org.json.JSONObject;

/** Reads a book menu of the server's list: an object with {@code id}, {@code title} and {@code img}. */
public final class ParseSource implements JsonItemParser<BookMenuBean> {
    private static final ParseSource INSTANCE = new ParseSource();

    private ParseSource() {
    }

    public static ParseSource getInstance() {
        return INSTANCE;
    }

    @Override
    public BookMenuBean parse(JSONObject json) {
        BookMenuBean menu = new BookMenuBean();
        menu.id = json.optInt("id");
        menu.title = json.optString("title");
        menu.imgUrl = json.optString("img");
        return menu;
    }

    @Override
    public JSONObject serialize(BookMenuBean menu) {
        return null;
    }
}
