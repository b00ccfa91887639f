/*
 * Shows one artist search result: avatar, name with the keyword highlighted, and an optional HTML
 * description. bind records the item and position, and the click listener set up in the
 * constructor reads them. On click it opens the artist page with psrc extended by the position,
 * then reports a stat event, then notifies EventCollector. Clicks before any bind skip the first
 * two steps.
 */
package cn.zenrevik.tingshu.ui.fragment.search.viewadapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.tingshu.bean.SearchResultItem;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.util.StringUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.base.image.config.ImageConfig;
import lib.app.base.image.config.ImageConfigFactory;
import lib.app.base.image.ImageLoader;
import lib.app.base.stat.report.StatReporter;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.core.ui.page.jump.AccountLoginLauncher;

///艺人播放条目
public class SearchResultArtistHolder extends RecyclerView.ViewHolder {

    //根据搜索结果
    private SearchResultItem searchResult;
    //图片加载配置
    private ImageConfig config;
    //当前条目位置
    private int position;

    //所有View
    private SimpleDraweeView iconSDV;
    private TextView titleTV;
    private TextView descTV;

    // 推荐项打点
    private PsrcInfo psrcInfo;

    public SearchResultArtistHolder(PsrcInfo psrcInfo, @NonNull View itemView) {
        super(itemView);
        this.psrcInfo = psrcInfo;
        //设置图片加载配置
        config = ImageConfigFactory.getConfig(2);
        //初始化所有view
        iconSDV = itemView.findViewById(R.id.sdv_icon);
        titleTV = itemView.findViewById(R.id.tv_title);
        descTV = itemView.findViewById(R.id.tv_desc);
        //设置点击
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // searchResult stays null until the first bind. In that case only EventCollector
                // is notified.
                if (searchResult != null) {
                    //艺人播放页跳转
                    ArtistInfo artistInfo = new ArtistInfo();
                    artistInfo.setId(searchResult.getArtistId());
                    // Here navigation happens before the stat report. SearchResultAlbumHolder
                    // reports first.
                    AccountLoginLauncher.launchArtist(artistInfo, PsrcUtils.withPosition(psrcInfo, position));
                    // Report failures are caught and ignored, so the page jump already made is
                    // unaffected.
                    try {
                        StatReporter.report(new StatReporter.ReportBuilder("NTS_SERA_RE").setSource("2")
                                .setId(searchResult.getArtistId()).setName(searchResult.getArtistName())
                                .putParam("KEY", StatReporter.encode(searchResult.getKeyword())));
                    } catch (Exception e) {
                    }
                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });
    }

    /**
     * @param searchResult 数据
     * @param position     当前位置
     */
    public void bind(SearchResultItem searchResult, int position) {
        // The item and position must be stored first, because the click listener reads these
        // fields.
        this.searchResult = searchResult;
        this.position = position;
        //加载图片
        String url = searchResult.getArtistIconUrl();
        ImageLoader.getInstance().load(iconSDV, url, config);
        //标题显示
        String title = searchResult.getArtistName();
        // If highlight returns null, the plain name is shown, and a null name becomes an empty
        // string.
        CharSequence titleStr = StringUtils.highlight(searchResult.getKeyword(), title, 0xFFFA452B);
        titleTV.setText(titleStr != null ? titleStr : title != null ? title : "");
        //描述
        String desc = searchResult.getArtistDesc();
        // A null or empty description hides the view. A non-empty one makes it visible again,
        // since a reused holder may have hidden it.
        if (TextUtils.isEmpty(desc)) {
            descTV.setVisibility(View.GONE);
        } else {
            descTV.setVisibility(View.VISIBLE);
            descTV.setText(Html.fromHtml(desc));
        }
    }
}
