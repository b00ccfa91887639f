/*
 * Shows one album search result: cover, title with the keyword highlighted, play count, episode
 * count, serial status and an optional HTML description. The constructor looks up the views once
 * and installs a single click listener. bind stores the current item and position, and that
 * listener reads them later, so a click only makes sense after a bind. On click it sends a stat
 * report, opens the album page with psrc extended by the row position, and then notifies
 * EventCollector.
 */
package cn.zenrevik.tingshu.ui.fragment.search.viewadapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.tingshu.bean.SearchResultItem;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.fragment.search.SearchUtils;
import cn.zenrevik.tingshu.util.FontManager;
import cn.zenrevik.tingshu.util.StringUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.base.image.config.ImageConfig;
import lib.app.base.image.config.ImageConfigFactory;
import lib.app.base.image.ImageLoader;
import lib.app.base.stat.report.StatReporter;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.app.util.format.NumberFormatter;
import lib.app.data.net.api.bean.AlbumInfo2;
import lib.core.ui.page.jump.AccountLoginLauncher;

public class SearchResultAlbumHolder extends RecyclerView.ViewHolder {

    // 搜索结果
    private SearchResultItem searchResult;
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
    private TextView descTV;
    // 推荐项打点
    private PsrcInfo psrcInfo;

    public SearchResultAlbumHolder(PsrcInfo psrcInfo, @NonNull View itemView) {
        super(itemView);
        this.psrcInfo = psrcInfo;
        //设置图片加载
        config = ImageConfigFactory.getConfig(11);
        //加载所有view
        iconSDV = itemView.findViewById(R.id.sdv_icon);
        titleTV = itemView.findViewById(R.id.tv_title);
        playNumTV = itemView.findViewById(R.id.tv_play_num);
        partNumTV = itemView.findViewById(R.id.tv_part_count);
        statusTV = itemView.findViewById(R.id.tv_status);
        descTV = itemView.findViewById(R.id.tv_desc);

        //设置数字字体
        playNumTV.setTypeface(FontManager.getInstance().getTypeface());
        partNumTV.setTypeface(FontManager.getInstance().getTypeface());
        statusTV.setTypeface(FontManager.getInstance().getTypeface());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any exception while building or sending the report is swallowed, so navigation
                // below still happens. searchResult is whatever the latest bind stored.
                try{
                    StatReporter.report(new StatReporter.ReportBuilder("NTS_SERA_RE")
                            .setSource("1").setId(searchResult.getAlbumId())
                            .setName(searchResult.getAlbumName()).putFlag("ALVIP", searchResult.isAlbumVip())
                            .putParam("KEY", StatReporter.encode(searchResult.getKeyword())));
                }catch (Exception e){

                }
                AlbumInfo2 albumInfo = new AlbumInfo2();
                albumInfo.setId(searchResult.getAlbumId());
                albumInfo.setName(searchResult.getAlbumName());
                // The album category comes from the result's search type, mapped to a name by
                // SearchUtils.
                albumInfo.setCategory(SearchUtils.getTypeName(searchResult.getSearchType()));
                // The position from the latest bind is attached to psrcInfo, so the opened page
                // knows which row was tapped.
                AccountLoginLauncher.openAlbum(albumInfo, PsrcUtils.withPosition(psrcInfo, position));
                EventCollector.getInstance().onViewClicked(v);
            }
        });
    }

    public void bind(SearchResultItem searchResult, int position) {
        this.searchResult = searchResult;
        this.position = position;
        //加载图片
        ImageLoader.getInstance().load(iconSDV, searchResult.getAlbumIconUrl(), config);
        //标题显示
        String title = searchResult.getAlbumName();
        // The keyword is coloured 0xFFFA452B, an opaque ARGB value. If highlight returns null, the
        // plain title is shown, and a null title becomes an empty string.
        CharSequence titleStr = StringUtils.highlight(searchResult.getKeyword(), title, 0xFFFA452B);

        titleTV.setText(titleStr != null ? titleStr : title != null ? title : "");
        //播放数设置
        playNumTV.setText(NumberFormatter.format(searchResult.getPlayNum()));
        //集数
        partNumTV.setText(searchResult.getPartCount() + "集");
        // Both branches set the text, so a recycled row never keeps the status of an earlier item.
        if (searchResult.isFinished()) {
            statusTV.setText("完结");
        } else {
            statusTV.setText("连载中");
        }
        //描述
        String desc = searchResult.getAlbumDesc();
        // TextUtils.isEmpty treats null and "" alike. GONE removes the view from layout, and the
        // else branch must restore VISIBLE because a reused holder may have hidden it.
        if (TextUtils.isEmpty(desc)) {
            descTV.setVisibility(View.GONE);
        } else {
            descTV.setVisibility(View.VISIBLE);
            // The description is parsed as HTML, so markup in it renders as styled text.
            descTV.setText(Html.fromHtml(desc));
        }
    }
}
