package lib.skin.core.model;

/** One skinnable attribute of a view: the attribute name and the resource it takes. */
public class SkinItem {
    public String attrName;
    public int resId;
}
