package lib.skin.core.model;

/** One themed attribute of a view: the attribute's name and the resource it takes. */
public class SkinItem {
    public String attrName;
    public int resId;
}
