/*
 * Binds a list of menu entries to rows of three layouts: a divider, a row with an on/off switch,
 * and a text row with an optional description. The constructor registers a multi-type delegate
 * that maps each entry's numeric type to one of these layouts. convert then sends each row to the
 * binding method for its layout. Both binding methods set a new-item badge, the title and an icon,
 * which comes from a remote URL or a local resource. The listener passed in receives switch
 * changes and supplies the live description text for one entry type.
 */
package cn.zenrevik.ui.fragment.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.settings.KuwoSwitch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfig;
import shared.core.base.image.uri.LocalImageUris;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {

    /**
     * View-type ids given to the delegate. The constructor pairs each one with its layout, so a
     * new id needs both a case in getItemViewType and a registerItemType call.
     */
    private static final int TYPE_BREAK = 0;
    private static final int TYPE_SWITCH = 1;
    private static final int TYPE_TEXT = 2;
    private Context mContext;
    private MenuItemListener mListener;

    /**
     * Type code 15 gets the switch layout, and 27 and 28 get the divider. Every other code,
     * including unknown ones, gets the text row; for example, an entry of type 3 falls to default
     * and is bound by layoutTextItemView.
     */
    private int getItemViewType(MenuItem item) {

        switch (item.type) {
            case 15:
                return TYPE_SWITCH;
            case 27:
            case 28:
                return TYPE_BREAK;
            default:
                return TYPE_TEXT;
        }
    }

    public MenuAdapter(Context context, List<MenuItem> menuItemList, MenuItemListener listener) {
        super(menuItemList);
        setMultiTypeDelegate(new MultiTypeDelegate<MenuItem>() {
            @Override
            protected int getItemType(MenuItem menuItem) {
                return getItemViewType(menuItem);
            }
        });

        // This registers on the delegate installed just above, so the two steps must stay in this
        // order.
        getMultiTypeDelegate()
                .registerItemType(TYPE_BREAK, R.layout.menu_break)
                .registerItemType(TYPE_SWITCH, R.layout.menu_switch)
                .registerItemType(TYPE_TEXT, R.layout.menu_button);
        mContext = context;
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MenuItem menuItem) {
        // The holder's view type was derived from this same entry by the delegate, so a divider
        // row falls through with no binding at all.
        switch (baseViewHolder.getItemViewType()) {
            case TYPE_SWITCH:
                layoutSwitchItemView(baseViewHolder, menuItem);
                break;
            case TYPE_TEXT:
                layoutTextItemView(baseViewHolder, menuItem);
                break;
            case TYPE_BREAK:
                break;
            default:
        }
    }

    /**
     * 带开关控件的Item
     *
     * @param item 条目内容
     */
    private void layoutSwitchItemView(BaseViewHolder viewHolder, final MenuItem item) {
        // The badge is set on both branches because holders are recycled; a reused row would
        // otherwise keep the previous entry's badge.
        if (item.isNew == true) {
            viewHolder.setVisible(R.id.menu_img_new, true);
        } else {
            viewHolder.setVisible(R.id.menu_img_new, false);
        }

        /**
         * 开关
         */
        KuwoSwitch cb_set = viewHolder.getView(R.id.cb_set_switch);
        cb_set.setChecked(item.checked);
        cb_set.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // getItemViewType gives this layout only to type 15, so the type check always
                // holds here. The event collector is told of every change either way.
                if ((item.type == 15) && (mListener != null)) {
                    mListener.onSwitchChanged(isChecked);
                }
                EventCollector.getInstance().onCheckedChanged(buttonView, isChecked);
            }
        });

        viewHolder.setText(R.id.menu_name, item.title);

        /**
         * 显示图标
         */
        SimpleDraweeView headerView = (SimpleDraweeView) viewHolder.getView(R.id.img_menu_item);
        // A non-empty URL is loaded remotely, with the entry's resource id as placeholder unless
        // that id is -1. An empty or null URL shows the resource id as a local image instead.
        if (!TextUtils.isEmpty(item.imageUrl)) {
            ImageConfig.ImageConfigBuilder configBuilder = new ImageConfig.ImageConfigBuilder();
            ImageConfig imageConfig = null;
            if (item.imageResId == -1) {
                imageConfig = configBuilder.build();
            } else {
                imageConfig = configBuilder.placeholder(item.imageResId).build();
            }
            ImageLoader.getInstance().load(headerView, item.imageUrl, imageConfig);
        } else {
            headerView.setImageURI(LocalImageUris.fromResId(item.imageResId));
        }
    }

    private void layoutTextItemView(BaseViewHolder viewHolder, final MenuItem item) {
        SimpleDraweeView headerView = (SimpleDraweeView) viewHolder.getView(R.id.img_menu_item);
        if (item.isNew == true) {
            viewHolder.setVisible(R.id.menu_img_new, true);
        } else {
            viewHolder.setVisible(R.id.menu_img_new, false);
        }

        TextView descTextView = (TextView) viewHolder.getView(R.id.menu_desc);
        // Every branch sets tag, text and visibility, so a recycled view never keeps the previous
        // entry's description. Only type 2 is tagged true; it hands the view to the listener,
        // which binds it and supplies the text, and without a listener it shows empty. Types 3 and
        // 31 always show item.text, type 7 only when that text is non-empty, and all other types
        // hide the view.
        if ((item.type == 2)) {
            descTextView.setTag(true);
            if (mListener != null) {
                mListener.bindDescription(descTextView);
                descTextView.setText(mListener.getDescriptionText());
            } else {
                descTextView.setText("");
            }
            descTextView.setVisibility(View.VISIBLE);
        } else if (item.type == 7 && !TextUtils.isEmpty(item.text)) {
            descTextView.setTag(false);
            descTextView.setText(item.text);
            descTextView.setVisibility(View.VISIBLE);
        } else if (item.type == 3) {
            descTextView.setTag(false);
            descTextView.setText(item.text);
            descTextView.setVisibility(View.VISIBLE);
        } else if (item.type == 31) {
            descTextView.setTag(false);
            descTextView.setText(item.text);
            descTextView.setVisibility(View.VISIBLE);
        } else {
            descTextView.setTag(false);
            descTextView.setText("");
            descTextView.setVisibility(View.GONE);
        }

        viewHolder.setText(R.id.menu_name, item.title);
        if (!TextUtils.isEmpty(item.imageUrl)) {
            ImageConfig.ImageConfigBuilder configBuilder = new ImageConfig.ImageConfigBuilder();
            ImageConfig imageConfig = null;
            if (item.imageResId == -1) {
                imageConfig = configBuilder.build();
            } else {
                imageConfig = configBuilder.placeholder(item.imageResId).build();
            }
            ImageLoader.getInstance().load(headerView, item.imageUrl, imageConfig);
            // Any color filter is cleared only on the remote-image path; the local-resource branch
            // leaves the filter on the icon as it is.
            headerView.setColorFilter(null);
        } else {
            headerView.setImageURI(LocalImageUris.fromResId(item.imageResId));
        }
    }
}
