package cn.zenrevik.sing.bean;

import java.util.List;

/** A user's album as the server gives it: the photos, and the id of the one that is the head picture (-1: none). */
public class KSingPhotosWithHeadInfo {
    public List<KSingPhoto> photos;
    public long headerId = -1L;
}
