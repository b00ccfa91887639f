package cn.zenrevik.tingshu.utils.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrevik.player.App;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.core.ui.page.jump.AccountLoginLauncher;

/**
 * Opens the page that a link of the server's (a tag, a banner, an ad) names: a web address in the
 * simple web page, any other link through the app's own link handler. False when nothing takes it.
 */
public final class AdJumper {
    private AdJumper() {
    }

    public static boolean jump(String url, PsrcInfo psrcInfo) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            String psrc = psrcInfo == null ? "" : psrcInfo.getPsrc();
            AccountLoginLauncher.open(AccountLoginLauncher.createWebPage(url, "", psrc, ""));
            return true;
        }
        Context context = App.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
