/*
 * Feeds a list of MenuItem rows into a multi-type RecyclerView adapter that picks one of four row
 * layouts per item. getViewType maps each item's type code to a view-type constant. Each inner
 * provider reports that same constant from e() and a layout from b(), then binds the row in a().
 * Three providers share commonConvert for icon, title, description and the "new" badge. Switch
 * rows forward user toggles to the MenuSwitchListener passed to the constructor, choosing the
 * callback by the item's type code.
 */
package cn.zenrevik.tingshuweb.ui.menu;

import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.fragment.menu.MenuItem;
import cn.zenrevik.ui.settings.KuwoSwitch;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.util.List;

public class TsMenuAdapter extends MultipleItemRvAdapter<MenuItem, BaseViewHolder> {

    /**
     * Adapter view-type constants; they are not the same numbers as MenuItem.type codes, e.g. item
     * type 1 is a button row but TYPE_TEXT is 1.
     */
    private static final int TYPE_BREAK = 0, TYPE_TEXT = 1, TYPE_SWITCH = 2, TYPE_BUTTON = 3;
    /**
     * May be null; the switch callbacks check it before each call.
     */
    private MenuSwitchListener mListener;

    TsMenuAdapter(@Nullable List<MenuItem> items, MenuSwitchListener listener) {
        super(items);
        finishInitialize();
        mListener = listener;
    }

    @Override
    public void registerItemProvider() {
        // One provider per view-type constant, so every value getViewType can return has a
        // matching layout and binder.
        mProviderDelegate.registerProvider(new ButtonItemProvider());
        mProviderDelegate.registerProvider(new TextItemProvider());
        mProviderDelegate.registerProvider(new SwitchItemProvider());
        mProviderDelegate.registerProvider(new BreakItemProvider());
    }

    @Override
    protected int getViewType(MenuItem item) {
        // item types 4 and 5 are the two switch entries
        switch (item.type) {
            case 1:
                return TYPE_BUTTON;
            case 4:
            case 5:
                return TYPE_SWITCH;
            case 0:
                return TYPE_BREAK;
            default:
                return TYPE_TEXT;
        }
    }

    private void commonConvert(BaseViewHolder helper, MenuItem item, int position) {
        helper.setImageResource(R.id.menu_item_iv, item.iconRes);
        helper.setText(R.id.menu_name, item.title);
        // Both branches set the badge because row views are recycled, so a reused view must be
        // reset rather than keep the previous item's visibility.
        if (item.isNew) {
            helper.setVisible(R.id.menu_item_new, true);
        } else {
            helper.setVisible(R.id.menu_item_new, false);
        }
        helper.setText(R.id.menu_desc, item.desc);
    }

    class ButtonItemProvider extends com.chad.library.adapter.base.d.a<MenuItem, BaseViewHolder> {

        @Override
        public int b() {
            return R.layout.tingshuweb_menu_item_button;
        }

        @Override
        public int e() {
            return TYPE_BUTTON;
        }

        @Override
        public void a(final BaseViewHolder helper, MenuItem data, int position) {
            commonConvert(helper, data, position);
            // Taps on the button go to the adapter's item-child click listener instead of being
            // handled here.
            helper.addOnClickListener(R.id.menu_btn);
        }
    }

    class TextItemProvider extends com.chad.library.adapter.base.d.a<MenuItem, BaseViewHolder> {

        @Override
        public int b() {
            return R.layout.tingshuweb_menu_item_text;
        }

        @Override
        public int e() {
            return TYPE_TEXT;
        }

        @Override
        public void a(BaseViewHolder helper, MenuItem data, int position) {
            commonConvert(helper, data, position);
        }
    }

    class SwitchItemProvider extends com.chad.library.adapter.base.d.a<MenuItem, BaseViewHolder> {

        @Override
        public int b() {
            return R.layout.tingshuweb_menu_item_switch;
        }

        @Override
        public int e() {
            return TYPE_SWITCH;
        }

        @Override
        public void a(final BaseViewHolder helper, MenuItem data, int position) {
            commonConvert(helper, data, position);
            final KuwoSwitch kuwoSwitch = helper.getView(R.id.menu_switch);
            // Detaching first stops setChecked on a recycled view from firing the previous row's
            // listener and reporting a toggle the user never made.
            kuwoSwitch.setOnCheckedChangeListener(null);
            kuwoSwitch.setChecked(data.checked);
            // Captured per bind so the callback acts for the item bound now, not for whichever
            // item the view showed before.
            final int type = data.type;
            kuwoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only codes 4 and 5 are routed to this provider, so exactly one branch
                    // matches.
                    if (5 == type) {
                        if (mListener != null) {
                            mListener.onSecondToggle(isChecked);
                        }
                    } else if (4 == type) {
                        if (mListener != null) {
                            mListener.onFirstToggle(isChecked);
                        }
                    }
                    // Runs for every change, whether or not a listener is set.
                    EventCollector.getInstance().onCheckedChanged(buttonView, isChecked);
                }
            });
        }
    }

    class BreakItemProvider extends com.chad.library.adapter.base.d.a<MenuItem, BaseViewHolder> {

        @Override
        public int b() {
            return R.layout.tingshuweb_menu_item_break;
        }

        @Override
        public int e() {
            return TYPE_BREAK;
        }

        @Override
        public void a(BaseViewHolder helper, MenuItem data, int position) {
        }
    }

    /**
     * onFirstToggle fires for switch items of type 4, and onSecondToggle fires for type 5.
     */
    interface MenuSwitchListener {
        void onFirstToggle(boolean isChecked);
        void onSecondToggle(boolean isChecked);
    }
}
