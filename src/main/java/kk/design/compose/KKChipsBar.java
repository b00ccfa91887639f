/*
 * A chip bar that shows ChipModel views in a flow layout and, when collapsed to single-line mode
 * with chips overflowing, shows a "more" arrow icon at its end. initView builds the flow layout
 * and the icon and applies the collapsible attribute. Chips are appended with addChip or replaced
 * with setChips, and each chip view is tagged with its model. Each time the flow layout measures,
 * updateMoreVisibility shows or hides the icon and sets the layout's right padding, measuring
 * again when that changed anything. Tapping the icon expands the bar; tapping a chip reports its
 * model, its position in chips and its extra to the listener.
 */
package kk.design.compose;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.resources2.ColorRes2;
import app.resources2.DimenRes;
import app.resources2.DrawableIds;
import app.resources2.StyleableRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kk.design.KKChipView;
import kk.design.KKIconView;
import kk.design.layout.KKFlowLayout;
import kk.design.layout.KKFrameLayout;

public class KKChipsBar extends KKFrameLayout implements View.OnClickListener {
	public interface ChipClickListener {
		void onChipClick(ChipModel chip, int order, Object extra);
	}

	public static class ChipModel {
		/**
		 * A static counter shared by all models, so ids rise from 1 across every model created;
		 * equals compares these ids.
		 */
		public static int idCounter = 1;

		public final Object extra;
		public final int id;
		public String text;
		public KKChipView chipView;
		public boolean showBadge;

		public int gravity;

		public ChipModel(Object extra, String text) {
			this.id = idCounter++;
			this.gravity = Gravity.CENTER;
			this.extra = extra;
			this.text = text;
		}

		/**
		 * Changes to text, gravity or showBadge made after attaching only reach the view once
		 * refresh is called.
		 */
		public void attachView(KKChipView view) {
			this.chipView = view;
			this.refresh();
		}

		public final void refresh() {
			KKChipView view = this.chipView;
			if(view != null) {
				view.setText(this.text);
				view.setGravity(this.gravity);
				view.setShowBadge(this.showBadge);
			}
		}

		public static Object getExtra(final ChipModel chipModel) {
			return chipModel.extra;
		}

		@Override
		public boolean equals(@Nullable Object obj) {
			// Two models are equal when they are the same instance or share an id; notifyChipClick
			// relies on this through indexOf.
			return super.equals(obj) || (obj instanceof ChipModel && ((ChipModel)obj).id == this.id);
		}
	}


	public final void initView(@NonNull Context context, @Nullable AttributeSet attrs, int style) {
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.KKChipsBar, style, 0);
		// Defaults to 0, and collapsed becomes collapsible != 1, so only the value 1 starts the
		// bar expanded.
		int collapsible = a.getInt(StyleableRes.KKChipsBar_kkChipsBarCollapsible, 0);
		a.recycle();
		Resources res = getResources();

		KKFlowLayout flowLayout = this.flowLayout = new KKFlowLayout(context) {
			@Override
			public void onMeasure(int widthSpec, int heightSpec) {
				super.onMeasure(widthSpec, heightSpec);

				// measure again when the more icon was shown or hidden
				if(KKChipsBar.isOverflowing(KKChipsBar.this)) {
					super.onMeasure(widthSpec, heightSpec);
				}

			}


		};

		flowLayout.setHideOverflowView(true);

		int itemSpace = res.getDimensionPixelOffset(DimenRes.kk_dimen_chip_bar_item_spacing);
		int lineSpace = res.getDimensionPixelOffset(DimenRes.kk_dimen_chip_bar_line_spacing);
		flowLayout.setItemSpacing(itemSpace);
		flowLayout.setLineSpacing(lineSpace);

		this.addView(flowLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

		int chipSize = res.getDimensionPixelSize(DimenRes.kk_dimen_chip_view_min_height);
		int paddingSize = res.getDimensionPixelSize(DimenRes.kk_dimen_chip_view_icon_padding);

		KKIconView moreIcon = this.moreIcon = new KKIconView(context);
		moreIcon.setVisibility(View.GONE); // 初始状态隐藏
		moreIcon.setBackgroundResource(DrawableIds.kk_chip_selector_background);
		moreIcon.setImageResource(DrawableIds.kk_o_ic_arrow_bottom);
		moreIcon.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
		// toggleListener is already assigned here, because field initializers run before the
		// constructor body calls initView.
		moreIcon.setOnClickListener(this.toggleListener);
		moreIcon.setThemeTintColor(ResourcesCompat.getColorStateList(res, ColorRes2.kk_text_secondary, null));
		this.addView(moreIcon, new FrameLayout.LayoutParams(chipSize, chipSize, Gravity.END | Gravity.CENTER_VERTICAL));

		// force is true because the collapsed field already starts as true, and without it the
		// flow layout would never get its initial single-line mode.
		setCollapsedInternal(collapsible != 1, true);

		if(this.isInEditMode()) {
			for(int i = 0; i < 6; ++i) {
				// Preview-only sample chips labelled "chip01" through "chip51".
				this.addChip(new ChipModel(null, "chip" + i + "1"));
			}
		}
	}

	public List<ChipModel> getChipModels() {
		// Returns a read-only view of the live list, so it reflects later setChips or addChip
		// calls.
		return Collections.unmodifiableList(this.chips);
	}

	public void setCollapsed(boolean collapsed) {
		this.setCollapsedInternal(collapsed, false);
	}

	public final View.OnClickListener toggleListener = this::onMoreClicked;

	public void setChips(@NonNull List<ChipModel> list) {
		// Copying first keeps the contents when the caller passes this bar's own chips list, which
		// clear would otherwise empty.
		List<ChipModel> copy = new ArrayList<>(list);
		this.chips.clear();
		this.chips.addAll(copy);
		this.rebuildChips();
	}

	/**
	 * Appends a single view without rebuilding the others; the model's view is attached through
	 * createChipView.
	 */
	public void addChip(@NonNull ChipModel model) {
		this.chips.add(model);
		KKChipView chipView = this.createChipView(model);
		this.flowLayout.addView(chipView);
	}

	public void setOnChipsBarClickListener(ChipClickListener clickListener) {
		listener = clickListener;
	}

	@Override
	public void onClick(View view) {
		if(!(view instanceof KKChipView)) {
			return;
		}

		Object tag = view.getTag();
		if(!(tag instanceof ChipModel)) {
			return;
		}

		notifyChipClick(((ChipModel)tag));
	}

	public KKFlowLayout flowLayout;
	public final List<ChipModel> chips = new ArrayList<>(6);
	public KKIconView moreIcon;
	public boolean collapsed = true;
	public ChipClickListener listener;

	public KKChipsBar(@NonNull Context context) {
		super(context);
		this.initView(context, null, 0);
	}

	public KKChipsBar(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.initView(context, attrs, 0);
	}

	public KKChipsBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.initView(context, attrs, defStyleAttr);
	}


	public final KKChipView createChipView(ChipModel model) {
		KKChipView view = new KKChipView(this.getContext());
		view.setOnClickListener(this);
		view.setTag(model);
		model.attachView(view);
		return view;
	}

	public final void rebuildChips() {
		this.flowLayout.removeAllViews();
		for(ChipModel model : this.chips) {
			KKChipView chipView = this.createChipView(model);
			this.flowLayout.addView(chipView);
		}
	}

	private void onMoreClicked(View view) {
		// The icon only expands the bar; collapsing again requires setCollapsed(true).
		this.setCollapsedInternal(false, false);
	}

	/// 检测是否有更多chip，设置标志显示
	public final boolean updateMoreVisibility() {
		ImageView moreIcon = this.moreIcon;
		KKFlowLayout flowLayout = this.flowLayout;

		if(moreIcon == null || flowLayout == null) return false;

		// The icon is wanted only in single-line mode with overflow. The method returns true only
		// when the icon's visibility actually changes, which is what triggers the second measure.
		boolean hasMore = flowLayout.isSingleLineMode() && flowLayout.hasOverflow();
		boolean iconShown = moreIcon.getVisibility() == View.VISIBLE;

		if(hasMore == iconShown) return false;
		else if(hasMore) {
			// Reserves room for the icon on the right; with item spacing 8 and icon width 32 the
			// flow layout gets 40 pixels of right padding.
			flowLayout.setPadding(0, 0, flowLayout.getItemSpacing() + moreIcon.getLayoutParams().width, 0);
			moreIcon.setVisibility(View.VISIBLE);
		}
		else {
			flowLayout.setPadding(0, 0, 0, 0);
			moreIcon.setVisibility(View.GONE);
		}
		return true;
	}

	public final void setCollapsedInternal(boolean collapsed, boolean force) {
		// Unchanged values are ignored unless forced, so repeated setCollapsed calls don't reset
		// the flow layout.
		if(!force && this.collapsed == collapsed) return;
		this.collapsed = collapsed;
		this.flowLayout.setSingleLineMode(collapsed);
	}

	public final void notifyChipClick(ChipModel model) {
		ChipClickListener clickListener = this.listener;
		if(clickListener == null) return;

		// indexOf matches by id, and a model no longer in chips gives -1, so no callback is sent.
		int order = this.chips.indexOf(model);
		if(order >= 0) {
			clickListener.onChipClick(model, order, ChipModel.getExtra(model));
		}
	}

	/**
	 * Has the side effect of updating the icon and padding, and returns whether that changed
	 * anything rather than whether chips overflow.
	 */
	public static boolean isOverflowing(KKChipsBar bar) {
		return bar.updateMoreVisibility();
	}


}
