/*
 * Reads the user-created lists from the list manager and converts each, in order, into its short
 * form for the contract.
 */
package e.a.i.c.c;

import app.core.mod.manager.UserManager;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.tingshuweb.bean.MusicList4Simple;

import e.a.i.c.b.MineContract;

import java.util.ArrayList;
import java.util.List;

/** The "mine" page's data: the lists that the user made ({@code ListMgr}). */
public class MineModel implements MineContract.Model {

    public List<MusicList> getMyLists() {
        return UserManager.getListMgr().getLists(ListType.LIST_USER_CREATE);
    }

    @Override
    public List<MusicList4Simple> getMyAlbums() {
        List<MusicList4Simple> albums = new ArrayList<>();
        // One short entry per list, so an empty list from the manager gives an empty result.
        for (MusicList list : getMyLists()) {
            albums.add(new MusicList4Simple(list));
        }
        return albums;
    }
}
