/*
 * Shows the rich first suggestion row for an album: cover, HTML title, play count, episode count
 * and serial status, plus a play button. One onClick serves both the play button and the whole
 * row. Both paths report the click, open the album (the play button asks for auto-play), add a
 * search-history entry, and send a stat report. bind must store the tip before onClick can act,
 * and a tip without an item leaves the click doing nothing but notifying EventCollector.
 */
package cn.zenrevik.tingshu.ui.fragment.search.viewadapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.tingshu.bean.SearchResultItem;
import cn.zenrevik.tingshu.bean.SearchTipBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.util.FontManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfig;
import lib.app.base.image.config.ImageConfigFactory;
import lib.app.base.stat.report.StatReporter;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import app.core.mod.manager.UserManager;
import lib.app.util.format.NumberFormatter;
import lib.app.data.net.api.bean.AlbumInfo2;
import lib.core.ui.page.jump.AccountLoginLauncher;

/**
 * Implements OnClickListener so a single method handles both clickable views and tells them apart
 * by identity.
 */
public class SearchTipPlayHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    // 搜索提示结果
    private SearchTipBean tipBean;
    //图片加载配置
    private ImageConfig config;
    //位置
    private int position;
    //所有view
    private SimpleDraweeView iconSDV;
    private TextView titleTV;
    private TextView playNumTV;
    private TextView partNumTV;
    private TextView statusTV;
    // 整体
    private View itemV;
    // 播放按钮
    private View playV;
    // 推荐位打点
    private PsrcInfo psrcInfo;


    public SearchTipPlayHolder(@NonNull View itemView, PsrcInfo psrcInfo) {
        super(itemView);
        this.psrcInfo = psrcInfo;
        //设置图片加载
        config = ImageConfigFactory.getConfig(11);
        //加载所有view
        itemV = itemView;
        iconSDV = itemView.findViewById(R.id.sdv_icon);
        titleTV = itemView.findViewById(R.id.tv_title);
        playNumTV = itemView.findViewById(R.id.tv_play_num);
        partNumTV = itemView.findViewById(R.id.tv_part_count);
        statusTV = itemView.findViewById(R.id.tv_status);
        playV = itemView.findViewById(R.id.ll_play);

        //设置监听
        playV.setOnClickListener(this);
        itemV.setOnClickListener(this);

        //设置数字字体
        playNumTV.setTypeface(FontManager.getInstance().getTypeface());
        partNumTV.setTypeface(FontManager.getInstance().getTypeface());
        statusTV.setTypeface(FontManager.getInstance().getTypeface());
    }

    public void bind(SearchTipBean tipBean, int position) {
        this.position = position;
        this.tipBean = tipBean;
        SearchResultItem searchResult = tipBean.getItem();
        // tipBean and position are stored before this return, so onClick still sees the tip. It
        // does nothing further there because getItem() is null.
        if (searchResult == null) {
            return;
        }
        //加载图片
        ImageLoader.getInstance().load(iconSDV, searchResult.getAlbumIconUrl(), config);
        //标题显示
        titleTV.setText(Html.fromHtml(this.tipBean.getTitle()));
        //播放数设置
        playNumTV.setText(NumberFormatter.format(searchResult.getPlayNum()));
        //集数
        partNumTV.setText(searchResult.getPartCount() + "集");
        if (searchResult.isFinished()) {
            statusTV.setText("完结");
        } else {
            statusTV.setText("连载中");
        }
    }

    @Override
    public void onClick(View v) {
        // A click before bind, or on a tip without an item, skips everything except the
        // EventCollector call.
        if (tipBean != null && tipBean.getItem() != null) {
            String albumName = tipBean.getItem().getAlbumName();
            long albumId = tipBean.getItem().getAlbumId();
            // 统计打点
            PsrcInfo tempPsrcInfo = PsrcUtils.append(psrcInfo, albumName == null ? "" : albumName, position);
            StatReporter.reportClick(albumName, -1L, -1, tempPsrcInfo);
            // Only the play button sets autoPlay. A tap anywhere else in the row opens the album
            // without it.
            if (v == playV) {
                AlbumInfo2 albumInfo2 = new AlbumInfo2();
                albumInfo2.setId(albumId);
                albumInfo2.setName(albumName == null ? "" : albumName);
                albumInfo2.setAutoPlay(true);
                AccountLoginLauncher.openAlbum(albumInfo2, tempPsrcInfo);
            } else if (v == itemV) {
                AlbumInfo2 albumInfo2 = new AlbumInfo2();
                albumInfo2.setId(albumId);
                albumInfo2.setName(albumName == null ? "" : albumName);
                AccountLoginLauncher.openAlbum(albumInfo2, tempPsrcInfo);
            }
            // 记录搜索历史，无专辑名时用搜索关键词
            String historyKey = albumName;
            if (TextUtils.isEmpty(historyKey)) {
                historyKey = tipBean.getItem().getKeyword();
            }
            if (!TextUtils.isEmpty(historyKey)) {
                UserManager.getSearchMgr().addSearchHistory(historyKey, 1);
            }
            // Report failures are caught and ignored. Navigation and history were already handled
            // above.
            try {
                StatReporter.report(new StatReporter.ReportBuilder("NTS_SERA_RE")
                        .setSource("1").setId(albumId).setName(albumName).putFlag("ALVIP", tipBean.getItem().isAlbumVip())
                        .putParam("KEY", StatReporter.encode(tipBean.getItem().getKeyword())));
            } catch (Exception e) {
            }

        }
        // Runs for every click, bound or not.
        EventCollector.getInstance().onViewClicked(v);
    }
}
