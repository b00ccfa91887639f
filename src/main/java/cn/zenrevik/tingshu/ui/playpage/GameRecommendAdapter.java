/*
 * Binds each game item to a recommend cell on the play page, showing a shortened name and the icon
 * image. BaseQuickAdapter inflates the layout passed to the constructor and calls convert once for
 * each bound position.
 */
package cn.zenrevik.tingshu.ui.playpage;

import androidx.annotation.Nullable;

import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.cmgame.GameItem;
import cn.zenrevik.tingshu.ui.utils.ImageUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GameRecommendAdapter extends BaseQuickAdapter<GameItem, BaseViewHolder> {
    public GameRecommendAdapter(@Nullable List<GameItem> data) {
        super(R.layout.play_page_game_recommend_item, data);
    }

    /**
     * Names longer than five characters keep their first four and gain "...", so "ABCDEF" becomes
     * "ABCD..."; five or fewer pass unchanged, and null returns null.
     */
    private String formatName(String text) {
        if (text == null) return null;
        if (text.length() > 5) {
            return text.substring(0, 4) + "...";
        } else {
            return text;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, GameItem item) {
        helper.setText(R.id.game_name, formatName(item.gameName));
        SimpleDraweeView iconV = helper.getView(R.id.game_icon);
        ImageUtils.loadImage(item.iconUrl, iconV, 12);
    }
}
