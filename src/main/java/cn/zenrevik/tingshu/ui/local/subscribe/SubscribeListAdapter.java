/*
 * Subscription-list adapter that sends each FavEntity to one of two registered item providers:
 * entries with a negative mType become the empty placeholder row, and all others become normal
 * subscription rows.
 */
package cn.zenrevik.tingshu.ui.local.subscribe;

import androidx.annotation.Nullable;

import cn.zenrevik.tingshuweb.bean.FavEntity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

public class SubscribeListAdapter extends MultipleItemRvAdapter<FavEntity, BaseViewHolder> {

    public static final int TYPE_SUBSCR_ITEM = 100;


    public static final int TYPE_EMPTY = 102;


    public SubscribeListAdapter(@Nullable List<FavEntity> list) {
        super(list);

        // The providers are only registered once registerItemProvider runs, so this call must
        // follow super.
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new SubscribeItemProvider());

        mProviderDelegate.registerProvider(new EmptyItemProvider());
    }


    //mType 小于0 的为空占位项
    @Override
    protected int getViewType(FavEntity entity) {
        if (entity.mType < 0) {
            return TYPE_EMPTY;
        }
        return TYPE_SUBSCR_ITEM;
    }
}
