package cn.zenrevik.base.log.showlog.playpagelog;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.tingshu.ui.cmgame.GameItem;
import cn.zenrevik.tingshu.ui.playpage.AdInfo;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.data.net.api.bean.AlbumInfo2;

/** A row of the play page whose items are logged once it comes into sight: its view, items and source. */
public class ExpInfo {
    public final View view;
    public final List<Item> items;
    public final PsrcInfo psrc;

    public ExpInfo(View view, List<Item> items, PsrcInfo psrc) {
        this.view = view;
        this.items = items;
        this.psrc = psrc;
    }

    /** One item shown: its id and name. */
    public static class Item {
        public final long id;
        public final String name;

        public Item(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** The items of a row of games, albums or ads. */
    public static List<Item> itemsOf(List<?> list) {
        List<Item> items = new ArrayList<>();
        for (Object o : list) {
            if (o instanceof GameItem) {
                items.add(new Item(-1, ((GameItem) o).gameName));
            } else if (o instanceof AlbumInfo2) {
                items.add(new Item(((AlbumInfo2) o).getId(), ((AlbumInfo2) o).getName()));
            } else if (o instanceof AdInfo.AdItem) {
                items.add(new Item(((AdInfo.AdItem) o).adId, ((AdInfo.AdItem) o).text));
            }
        }
        return items;
    }

    public static List<Item> ofBanner(AdInfo.AdBanner banner) {
        List<Item> items = new ArrayList<>();
        items.add(new Item(banner.adId, String.valueOf(banner.adType)));
        return items;
    }
}
