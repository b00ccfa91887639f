package cn.zenrevik.tingshuweb.mvp.contract.nowplay;

import app.core.ui.mvp.model.BaseModel;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;

/** The play page's data: the book and the chapter that play. */
public interface NowPlayView extends BaseModel {
    BookBean getBook();

    ChapterBean getChapter();
}
