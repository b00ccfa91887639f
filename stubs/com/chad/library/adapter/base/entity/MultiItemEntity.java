// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (com.chad.library, served by
// JitPack only): written from this project's callers; not the library's code.
package com.chad.library.adapter.base.entity;

/** An item of a list with several row kinds: its kind. */
public interface MultiItemEntity {
    int getItemType();
}
