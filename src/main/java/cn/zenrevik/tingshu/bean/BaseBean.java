package cn.zenrevik.tingshu.bean;

import java.io.Serializable;

/** Base of the audio-book data objects (books, recent and directory entries) that lists and edit pages hold. */
public abstract class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Ticked in an edit list, to be deleted with the other ticked rows. */
    public boolean checked;
}
