/*
 * Shows one plain search suggestion: an HTML title and the text "about N results". bind keeps the
 * tip and position. On click the holder appends the keyword and position to psrcInfo, reports the
 * click, marks the shared DtSearchInfo, and opens the result page for that keyword and search
 * type. EventCollector is notified even when nothing is bound.
 */
package cn.zenrevik.tingshu.ui.fragment.search.viewadapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.tingshu.bean.SearchTipBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.fragment.search.TsSearchHomeFragment;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.base.stat.report.StatReporter;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.app.base.stat.search.info.DtSearchInfo;

public class SearchTipCommHolder extends RecyclerView.ViewHolder {

    //当前数据
    private SearchTipBean searchTipBean;
    //布局中的Views
    private TextView titleTV;
    private TextView resultCountTV;
    //当前位置
    private int position;
    // 推荐项打点
    private PsrcInfo psrcInfo;

    public SearchTipCommHolder(@NonNull View itemView, PsrcInfo psrcInfo) {
        super(itemView);
        this.psrcInfo = psrcInfo;
        //获取View
        titleTV = itemView.findViewById(R.id.tv_title);
        resultCountTV = itemView.findViewById(R.id.tv_result_count);
        //条目点击事件
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // searchTipBean is null until the first bind, so early clicks only reach
                // EventCollector.
                if (searchTipBean != null) {
                    int searchType = searchTipBean.getType();
                    // 统计打点
                    PsrcInfo tempPsrcInfo = PsrcUtils.append(psrcInfo, searchTipBean.getKeyword(), position);
                    StatReporter.reportClick(searchTipBean.getKeyword(), -1L, -1, tempPsrcInfo);
                    // 搜索统计
                    DtSearchInfo searchInfo = TsSearchHomeFragment.getDtSearchInfo();
                    // The search info comes from a static on TsSearchHomeFragment and may be null.
                    // Its pageType is set before goResultPage so the value is in place when the
                    // result page is opened.
                    if (searchInfo != null) {
                        searchInfo.pageType = 50002;
                    }
                    TsSearchHomeFragment.goResultPage(searchTipBean.getKeyword(), searchType, tempPsrcInfo);
                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });
    }

    public void bind(SearchTipBean tipBean, int position) {
        this.position = position;
        this.searchTipBean = tipBean;
        // The title is parsed as HTML, so markup in it renders as styled text.
        titleTV.setText(Html.fromHtml(tipBean.getTitle()));
        // A count of 30 gives "约30个结果".
        resultCountTV.setText("约" + tipBean.getResultCount() + "个结果");
    }
}
