/*
 * Binds each ColorItem to a danmaku color-picker row: the oval swatch takes the item's color, and
 * the row shows either a selection icon or the title, depending on selected. Items come from the
 * list given to the constructor and use the item_input_danmaku_color layout.
 */
package cn.zenrevik.ui.danmaku;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.zenrevik.tingshu.lite.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class InputColorAdapter extends BaseQuickAdapter<InputColorAdapter.ColorItem, BaseViewHolder> {

    public InputColorAdapter(@Nullable List<ColorItem> data) {
        super(R.layout.item_input_danmaku_color, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColorItem item) {
        OvalColorView colorView = helper.getView(R.id.item_input_danmaku_color_view);
        colorView.setBgColor(item.color);
        ImageView mIvSelect = helper.getView(R.id.item_input_danmaku_select);

        // Only a color value of exactly -1 gets the black icon and black title; every other color,
        // including transparent, gets the white pair.
        if (item.color == -1) {
            mIvSelect.setImageResource(R.drawable.icon_danmaku_color_black);
            helper.setTextColor(R.id.item_input_danmaku_color_title, Color.BLACK);
        } else {
            mIvSelect.setImageResource(R.drawable.icon_danmaku_color_white);
            helper.setTextColor(R.id.item_input_danmaku_color_title, Color.WHITE);
        }
        helper.setText(R.id.item_input_danmaku_color_title, item.title);
        // Selected rows show the icon in place of the title; unselected rows show the title only.
        helper.setVisible(R.id.item_input_danmaku_select, item.selected);
        helper.setVisible(R.id.item_input_danmaku_color_title, !item.selected);
    }

    public static class ColorItem {

        public int color;
        public boolean selected;
        public String title;

        /**
         * Title stays null until assigned through the public field, so setText then receives null.
         */
        public ColorItem(int color) {
            this.color = color;
            this.selected = false;
        }

    }
}
