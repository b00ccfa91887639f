/*
 * ListView that can add blank, non-selectable header and footer spacers sized from XML attributes.
 * It reports item positions to click and long-click listeners counted from the first adapter row
 * instead of from the first header: both click paths subtract getHeaderViewsCount(), so header
 * positions never reach the listeners. The public measuring flag goes true in onMeasure and back
 * to false in onLayout, so it reads true between a measure pass and the layout that follows.
 */
package cn.zenrevik.tingshu.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zenrevik.tingshu.lite.R;

public class KwListView extends ListView
{
	public boolean measuring = false;
	private AdapterView.OnItemLongClickListener longClickListener = null;

	public KwListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public KwListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Only this two-argument constructor reads these attributes, so spacers are added only
		// when the view is built through it. Index 1 is taken as the header size and index 0 as
		// the footer size, and both are 0 when absent.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KwListView);
		float headerSize = a.getDimension(1, 0f);
		float footerSize = a.getDimension(0, 0f);
		a.recycle();

		// The small threshold skips a spacer when the dimension is zero or unset.
		if (headerSize > 0.0001)
		{
			this.addHeaderView(createSpacerView(context, headerSize), null, false);
		}
		if (footerSize > 0.0001)
		{
			this.addFooterView(createSpacerView(context, footerSize), null, false);
		}
	}

	private View createSpacerView(Context context, float size)
	{
		View result = new View(context);
		// The float dimension is truncated to whole pixels, e.g. 12.7 becomes 12.
		result.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) size));
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		this.measuring = false;
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		this.measuring = true;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean performItemClick(View view, int position, long id)
	{
		final int headerCount = this.getHeaderViewsCount();
		// With one header spacer, a tap on list position 3 is delivered as position 2, and list
		// position 0 is the spacer itself.
		final int pos = position - headerCount;
		if (pos < 0)
		{
			// Returning true consumes a header click without calling any listener.
			return true;
		}
		return super.performItemClick(view, pos, id);
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener)
	{
		longClickListener = listener;
		// The caller's listener is kept in a field and the proxy reads it on each long click, so a
		// later call replaces it. Passing null still installs the proxy, which then returns false.
		OnItemLongClickListener proxyListener = new OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (longClickListener == null)
				{
					return false;
				}

				final int headerCount = getHeaderViewsCount();
				final int pos = position - headerCount;
				if (pos < 0)
				{
					return false;
				}

				return longClickListener.onItemLongClick(parent, view, pos, id);
			}
		};
		super.setOnItemLongClickListener(proxyListener);
	}

}
