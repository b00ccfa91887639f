package app.core.mod.manager;

import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;

/**
 * A second player beside the play control, which takes the notification's keys while it is
 * active. No file of the program starts one, so it is never active and the keys go to the play
 * control.
 */
public class SecondaryPlayer {
    public boolean isActive() {
        return false;
    }

    public void prepare() {
    }

    public void play(BookBean book, ChapterBean chapter) {
    }

    public void playNext() {
    }

    public void playPrev() {
    }
}
