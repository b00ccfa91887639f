package lib.core.ui.page.jump;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.tingshu.ui.album.tab.AlbumDetailTabFragment;
import cn.zenrevik.tingshu.ui.anchordetail.AnchorDetailFragment;
import cn.zenrevik.ui.web.KwSimpleWebFragment;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.data.net.api.bean.AlbumInfo2;
import router.Router;

/** The other version's page jumps: to the login page, to a web page, and back to the main screen. */
public final class AccountLoginLauncher {
    private AccountLoginLauncher() {
    }

    /** Opens the program's login page (its route); psrc and from name the page that asked. */
    public static void jumpByPsrc(PsrcInfo psrc, String from) {
        Router.getInstance().build("/business_login/login").navigation();
    }

    /** The main screen has one layer and no tabs: every page over it closes, whichever tab is asked. */
    public static void jumpToTab(int tab) {
        FragmentNavigator navigator = FragmentNavigator.getInstance();
        while (navigator.back()) {
        }
    }

    /** A simple web page showing url under title; psrc and from name the page that asks. */
    public static KwSimpleWebFragment createWebPage(String url, String title, String psrc, String from) {
        Bundle args = new Bundle();
        args.putString(KwSimpleWebFragment.ARGUMENT_URL, url);
        args.putString(KwSimpleWebFragment.ARGUMENT_TITLE, title);
        KwSimpleWebFragment page = new KwSimpleWebFragment();
        page.setArguments(args);
        return page;
    }

    /** Puts page on top of the main screen's page stack. */
    public static void open(Fragment page) {
        FragmentNavigator.getInstance().showFragment(page);
    }

    /** Opens the album page of album; psrc names the page that asks. */
    public static void openAlbum(AlbumInfo2 album, PsrcInfo psrc) {
        open(AlbumDetailTabFragment.getInstance(album, psrc == null ? "" : psrc.getPsrc()));
    }

    /** Opens the anchor page of artist; psrc names the page that asks. */
    public static void launchArtist(ArtistInfo artist, PsrcInfo psrc) {
        open(AnchorDetailFragment.newInstance(artist.getId(), psrc));
    }
}
