package cn.zenrevik.tingshu.ui.adapter.online;

/** The books of a book menu, shown as any list of books. */
public class BookMenuBooksAdapter extends BookListAdapter {
}
