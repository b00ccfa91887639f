package cn.zenrevik.base.image;

/** A drawable whose bitmap may be recycled once no view shows it any more. */
public interface RecyclableDrawable {
    void setDisplayed(boolean displayed);
}
