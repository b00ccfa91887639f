package common.base.ui.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import lib.app.base.stat.psrc.PsrcInfo;

/**
 * The ad of a slot ("down": under an empty list) in the given layout. No ad service is rebuilt
 * here (see README, stand-ins): the view is made and stays hidden, as a slot with no ad does.
 */
public class RecommendAdModule {
    public final View view;

    public RecommendAdModule(Context context, String slot, int layoutId, PsrcInfo psrcInfo) {
        view = LayoutInflater.from(context).inflate(layoutId, null);
        view.setVisibility(View.GONE);
    }

    /** Asks for the slot's ad: there is none to show. */
    public void load() {
        view.setVisibility(View.GONE);
    }
}
