/*
 * GridView offering ten score cells labelled 1 to 10, budgeted as five columns in two rows, that
 * cannot be scrolled. The constructor installs a ScoreAdapter, whose getView inflates a fresh cell
 * for every position, sizes it to a 35 dp square and reports it to EventCollector. onMeasure first
 * lets the grid lay out at full height. It then takes its height from the cell size and row count
 * unless the parent fixes it exactly, and spreads the leftover width across the gaps between
 * columns. show, hide and isShowing set and read the view's own visibility.
 */
package cn.zenrevik.tingshu.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.tingshu.lite.R;
import app.core.base.log.Logger;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分， 10个等级中选择1个
 */
public class KwRating extends GridView {

	private int columnCount = 5;
	private int rowCount = 2;

	public KwRating(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KwRating(Context context) {
		this(context, null);
	}

	public KwRating(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);
		initAdapter(context);
	}

	public void hide() {
		this.setVisibility(GONE);
	}

	@SuppressLint("NewApi")
	public void initAdapter(Context context) {
		ScoreAdapter adapter = new ScoreAdapter();
		this.setAdapter(adapter);
	}

	public boolean isShowing() {
		return this.getVisibility() == VISIBLE;
	}

	public void show() {
		this.setVisibility(VISIBLE);
	}

	/**
	 * 屏蔽滑动
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only moves are swallowed; down and up still reach the grid, so taps on a cell work while
		// drags never scroll it.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST height far above any screen lets the GridView size itself for all rows, and
		// shifting right by 2 keeps the value within the size bits a MeasureSpec can hold.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		boolean isUnspecified = heightMode == MeasureSpec.UNSPECIFIED;
		Logger.debug("KwRating",isUnspecified+","+heightSize+","+this.getLayoutParams().height);
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);

		// If dip2px returns 38 and 10 and the width is 350 px, the spacing is (350 - 38*5) / 4 =
		// 40 px and the desired height is 38*2 + 10 = 86 px.
		int item_width = DensityUtil.dip2px(getContext(), 38);
		int total_width = widthSize;
		int margin_width = DensityUtil.dip2px(getContext(), 10);
		// columnCount feeds only this spacing formula; this class never calls setNumColumns.
		int numColumns = this.columnCount;

		int horizontal_space = (total_width - item_width * numColumns) / (numColumns - 1);
		int desiredHeight = item_width * rowCount + margin_width;
		// An EXACTLY height from the parent wins. AT_MOST and UNSPECIFIED both get the computed
		// height, even when it exceeds an AT_MOST limit.
		int height = heightMode != MeasureSpec.EXACTLY?desiredHeight:heightSize;
		this.setMeasuredDimension(widthSize, height);
		this.setHorizontalSpacing(horizontal_space);
	}

	public class ScoreAdapter extends BaseAdapter {

		private List<String> items;

		public ScoreAdapter() {
			this.items = createItems();
		}

		@Override
		public int getCount() {
			// items is filled in the constructor, so the count is always 10 here.
			return items == null ? 0 : items.size();
		}

		@Override
		public String getItem(int arg0) {
			if (items == null || items.size() == 0) {
				return null;
			}
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public List<String> createItems() {
			List<String> items = new ArrayList<String>();
			for (int i = 1; i <= 10; ++i) {
				items.add(i + "");
			}
			return items;
		}

		@SuppressLint({"ResourceAsColor", "ViewHolder"})
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so a new cell is inflated on every call and none is reused.
			View view = LayoutInflater.from(KwRating.this.getContext()).inflate(R.layout.tingshu_popwindow_grade_item, null);
			TextView textView = (TextView) view.findViewById(R.id.score_tv);
			textView.setText(getItem(position));

			// Only the cell labelled 10 gets new WRAP_CONTENT params with a 1 dp left margin,
			// which replace the params the label had from its layout.
			if (getItem(position).equals("10")) {
				int margin_item1 = DensityUtil.dip2px(getContext(), 1);
				RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				tvParams.setMargins(margin_item1, 0, 0, 0);
				textView.setLayoutParams(tvParams);
			}

			// The cell is 35 dp square, while onMeasure budgets 38 dp per column and per row.
			int item_width = DensityUtil.dip2px(getContext(), 35);
			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(item_width, item_width);
			rllp.width = item_width;
			rllp.height = item_width;
			view.findViewById(R.id.score_rl).setLayoutParams(rllp);

			EventCollector.getInstance().onListGetView(position, view, parent, getItemId(position));
			return view;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}
}
