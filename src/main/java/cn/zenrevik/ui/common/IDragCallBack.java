package cn.zenrevik.ui.common;

/** A list under a {@link KwDragLayout}: the layout may take a drag only while its first item shows. */
public interface IDragCallBack {
    boolean isFirstItem();
}
