/*
 * Builds a bottom action sheet whose header can show a title, a description or a custom view, and
 * whose body lists items as plain, radio or switch rows. The Builder gathers items and settings.
 * build() runs the base build, makes the sheet's ActionSheetListener the cancel interceptor and
 * item dispatcher, fills the header, then creates, binds and adds one row holder per item to the
 * body container. Row clicks end in dispatchClick, which calls onItemChecked or onItemUnchecked on
 * the item listener. Radio rows pass through a RadioGroupManager that keeps one button checked and
 * dispatches only after finishSetup. Holders and the group manager keep the sheet weakly and
 * ignore events once it is gone.
 */
package kk.design.compose;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.badge.BadgeHelper;
import app.resources2.DimenRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kk.design.KKRadioButton;
import kk.design.KKSwitch;
import kk.design.KKTextView;
import kk.design.sheet.BottomSheet;
import kk.design.sheet.action.ActionSheetItem;
import kk.design.sheet.action.CancelListener;
import kk.design.sheet.action.ItemClickListener;

public class KKActionSheet extends BottomSheet {
	/**
	 * Picks the single-line height unless both texts are non-empty; for example, title "A" with a
	 * null description still gets the single-line minimum.
	 */
	public static int computeMinCellHeight(Resources resources, CharSequence title, CharSequence description) {
		if(TextUtils.isEmpty(title) || TextUtils.isEmpty(description)) {
			return resources.getDimensionPixelOffset(DimenRes.kk_dimen_as_cell_min_height);
		}
		else {
			// 双行模式
			return resources.getDimensionPixelOffset(DimenRes.kk_dimen_as_cell_min_height_multi);
		}
	}

	/**
	 * Every builder made here starts with immersive and translucent turned on.
	 */
	public static Builder createBuilder(@NonNull Context context, @ItemType int itemType) {
		Builder builder = new Builder(context, itemType);
		builder.setImmersive(true);
		builder.setTranslucent(true);
		return builder;
	}

	public final ActionSheetListener callbacks2;
	public final LinearLayout headerContainer;
	public final LinearLayout bodyContainer;

	/**
	 * A null view leaves the header untouched; otherwise every existing header child, including
	 * the title and description views, is hidden and the padding removed so the custom view fills
	 * the header.
	 */
	public void setHeaderCustomView(View customView) {
		if(customView == null) return;

		LinearLayout container = headerContainer;
		int childCount = container.getChildCount();
		for(int i = 0; i < childCount; ++i) {
			View child = container.getChildAt(i);
			child.setVisibility(View.GONE);
		}

		container.setPadding(0, 0, 0, 0);
		// Forces the header visible, which undoes the GONE that build sets when there is no title
		// or description, because build calls this afterwards.
		container.setVisibility(View.VISIBLE);

		// The custom container is one of the children just hidden, so it has to be shown again;
		// each call adds another view to it, without removing earlier ones.
		ViewGroup customContainer = container.findViewById(IdRes.kk_as_component_header_custom_container);
		customContainer.setVisibility(View.VISIBLE);
		customContainer.addView(customView);
	}

	public KKActionSheet(Builder builder) {
		super(builder, true);
		this.callbacks2 = new ActionSheetListener();
		// Both containers are looked up in root from the base class, so they are ready before
		// build fills them.
		this.headerContainer = root.findViewById(IdRes.kk_as_component_header_container);
		this.bodyContainer = root.findViewById(IdRes.kk_as_component_body_container);
	}

	@Override
	public int id_getHeaderLayoutRes() {
		return LayoutRes.kk_internal_layout_as_header_container;
	}

	@Override
	public int id_getBodyLayoutRes() {
		return LayoutRes.kk_internal_layout_as_body_container;
	}

	public static class Builder extends BottomSheet.Builder<KKActionSheet,Builder> {
		public final Context context;
		public final int type;
		public final List<ActionSheetItem> items;
		public String title;
		public String description;
		public View customView;
		public CancelListener cancelListener;
		public ItemClickListener itemClickListener;
		public boolean centerTitle;
		public int minHeight;

		public Builder(Context context, @ItemType int type) {
			super(context);
			this.items = new ArrayList(6);
			this.centerTitle = true;
			// -1 marks "no minimum height": a sheet with no title and no description then hides
			// its header entirely.
			this.minHeight = -1;
			this.context = context;
			this.type = type;
		}

		public Builder setItemClickListener(ItemClickListener listener) {
			this.itemClickListener = listener;
			return this;
		}

		@Override
		public KKActionSheet create() {
			return new KKActionSheet(this);
		}

		@Override
		public KKActionSheet build() {
			KKActionSheet sheet = super.build();
			// Routes footer clicks to this sheet's ActionSheetListener, which returns the cancel
			// listener's result, or false when no cancel listener is set.
			setCancelInterceptor(getCallbacks(sheet));

			getCallbacks(sheet).cancelListener = cancelListener;
			getCallbacks(sheet).itemClickListener = itemClickListener;
			boolean hidden = true;
			Resources resources = context.getResources();
			sheet.headerContainer.setGravity(centerTitle ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);

			if(!TextUtils.isEmpty(title)) {
				TextView titleView = sheet.headerContainer.findViewById(IdRes.txt_title);
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
				hidden = false;
			}
			if(!TextUtils.isEmpty(description)) {
				TextView descriptionView = sheet.headerContainer.findViewById(IdRes.txt_description);
				descriptionView.setText(description);
				descriptionView.setVisibility(View.VISIBLE);
				hidden = false;
			}

			// With no texts, minHeight -1 removes the header; any other value keeps an empty
			// header of that height with vertical padding zeroed, so minHeight 48 gives a 48-pixel
			// blank strip.
			if(hidden) {
				if(minHeight == -1) {
					sheet.headerContainer.setVisibility(View.GONE);
				}
				else {
					sheet.headerContainer.setPadding(sheet.headerContainer.getPaddingLeft(), 0, sheet.headerContainer.getPaddingRight(), 0);
					sheet.headerContainer.setMinimumHeight(minHeight);
				}
			}
			else {
				sheet.headerContainer.setMinimumHeight(getMinCellHeight(resources, title, description));
			}

			// Runs after the title and description are set, so a non-null custom view hides them
			// again and replaces the header content.
			sheet.setHeaderCustomView(customView);
			LayoutInflater inflater = LayoutInflater.from(context);
			ViewGroup container = sheet.bodyContainer;
			RadioGroupManager groupManager = null;
			// type 1: radio items, type 2: switch items
			if(type == 1) {
				groupManager = new RadioGroupManager(sheet);
			}

			for(ActionSheetItem item : items) {
				ItemHolder holder;
				if(type == 1) {
					holder = new RadioItemHolder(sheet, inflater, container, groupManager);
				}
				else if(type == 2) {
					holder = new SwitchItemHolder(sheet, inflater, container);
				}
				else {
					holder = new ItemHolder(sheet, inflater, container);
				}

				holder.bind(item);
				// Each row's theme mode is the sheet's gravity field, read through getSheetTheme.
				holder.setThemeMode(getSheetTheme(sheet));

				container.addView(holder.itemView);
			}

			// Runs only after every radio row exists, so when no item came in checked the first
			// button is checked without being reported, and only later changes reach the listener.
			if(groupManager != null) {
				groupManager.finishSetup();
			}

			return sheet;
		}

		public Builder addItem(ActionSheetItem item) {
			items.add(item);
			return this;
		}
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface ItemType {
	}

	public static class ItemHolder implements View.OnClickListener {
		@Nullable
		public ActionSheetItem item;
		public final View itemView;
		public final KKTextView titleView;
		public final KKTextView descriptionView;
		public final WeakReference<KKActionSheet> sheetRef;
		public ItemHolder(KKActionSheet sheet, LayoutInflater inflater, ViewGroup parent) {
			this(sheet, inflater, parent, LayoutRes.kk_internal_layout_as_body_cell_normal);
		}

		public ItemHolder(KKActionSheet sheet, LayoutInflater inflater, ViewGroup parent, int resource) {
			super();
			this.sheetRef = new WeakReference(sheet);
			// Inflated without attaching (false), because build adds itemView to the body
			// container itself after binding.
			this.itemView = inflater.inflate(resource, parent, false);
			this.titleView = this.itemView.findViewById(IdRes.txt_title);
			this.descriptionView = this.itemView.findViewById(IdRes.txt_description);
			this.itemView.setOnClickListener(this);
		}

		/**
		 * The item is kept both in the field, which the accessibility delegates read, and in the
		 * view tag, which getItem reads. Empty texts leave those views at their inflated
		 * visibility. A badge is set only for a non-empty title and a non-zero badge number.
		 */
		public void bind(ActionSheetItem item) {
			this.item = item;
			this.itemView.setTag(item);
			if(!TextUtils.isEmpty(item.getTitle())) {
				this.titleView.setText(item.getTitle());
				this.titleView.setVisibility(View.VISIBLE);
				int n = item.getBadgeNumber();
				if(n != 0) {
					BadgeHelper.getBadgeOrDefault(this.titleView).setNumber(n);
				}
			}

			if(!TextUtils.isEmpty(item.getDescription())) {
				this.descriptionView.setText(item.getDescription());
				this.descriptionView.setVisibility(View.VISIBLE);
			}

			this.itemView.setMinimumHeight(getMinCellHeight(this.itemView.getResources(), item.getTitle(), item.getDescription()));
		}

		public void setThemeMode(int mode) {
			titleView.setThemeMode(mode);
			descriptionView.setThemeMode(mode);
		}

		@Override
		public final void onClick(View v) {
			KKActionSheet sheet = sheetRef.get();
			if(sheet == null) return;
			// The item comes from the view tag, so a holder that was never bound passes null.
			this.onItemClick(sheet, this.getItem());
		}

		public void onItemClick(KKActionSheet sheet, ActionSheetItem item) {
			// Plain rows always dispatch as selected, so their items only ever reach
			// onItemChecked.
			getCallbacks(sheet).dispatchClick(item, true);
		}

		public ActionSheetItem getItem() {
			return (ActionSheetItem)this.itemView.getTag();
		}
	}

	public static class RadioItemHolder extends ItemHolder {
		public final KKRadioButton radioButton;
		public final RadioGroupManager radioGroup;

		public RadioItemHolder(KKActionSheet sheet, LayoutInflater inflater, ViewGroup parent, RadioGroupManager groupManager) {
			super(sheet, inflater, parent, LayoutRes.kk_internal_layout_as_body_cell_radio);
			this.radioGroup = groupManager;
			this.radioButton = this.itemView.findViewById(IdRes.btn_radio);
			// The group manager listens to the button and finds the row through the button's tag.
			// The button itself is not clickable, so touches reach the row's onClick, which checks
			// the button.
			groupManager.addButton(this.radioButton);
			this.radioButton.setOnCheckedChangeListener(groupManager);
			this.radioButton.setTag(this);
			this.radioButton.setClickable(false);
			this.itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
				@Override
				public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
					super.onInitializeAccessibilityNodeInfo(host, info);
					// Reported as a CheckBox so accessibility services treat the row as checkable,
					// and the spoken description gains a checked suffix while the button is
					// checked.
					info.setClassName(CheckBox.class.getName());
					if(item != null) {
						info.setContentDescription(item.getTitle() + (RadioItemHolder.getRadioButton(RadioItemHolder.this).isChecked() ? "已选中" : ""));
					}
				}
			});
		}

		public static KKRadioButton getRadioButton(RadioItemHolder holder) {
			return holder.radioButton;
		}

		@Override
		public void bind(ActionSheetItem item) {
			super.bind(item);
			// The checked listener is already attached here, so a checked item runs
			// onCheckedChanged during bind. That records it as the group's checked button but does
			// not dispatch while ready is false, and a second checked item unchecks the first.
			this.radioButton.setChecked(item.isChecked());
		}

		@Override
		public void setThemeMode(int mode) {
			super.setThemeMode(mode);
			this.radioButton.setThemeMode(mode);
		}

		@Override
		public void onItemClick(KKActionSheet sheet, ActionSheetItem item) {
			// Clicking the row that is already checked does nothing, so a radio item can't be
			// unchecked by tapping it.
			CompoundButton checkedButton = this.radioGroup.getCheckedButton();
			if(checkedButton != this.radioButton) {
				this.radioButton.setChecked(true);
			}

		}
	}

	public static class RadioGroupManager implements CompoundButton.OnCheckedChangeListener {
		public final List<CompoundButton> buttons;
		public CompoundButton checkedButton;
		public final WeakReference<KKActionSheet> sheetRef;
		public boolean ready;

		public RadioGroupManager(KKActionSheet sheet) {
			super();
			this.buttons = new ArrayList(6);
			this.ready = false;
			this.sheetRef = new WeakReference(sheet);
		}

		public void finishSetup() {
			if(this.checkedButton == null && !this.buttons.isEmpty()) {
				this.buttons.get(0).setChecked(true);
			}

			this.ready = true;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			KKActionSheet sheet = sheetRef.get();
			if(sheet == null) return;

			Object o = buttonView.getTag();
			if(!(o instanceof RadioItemHolder)) {
				return;
			}

			RadioItemHolder holder = (RadioItemHolder)o;
			ActionSheetItem item = holder.getItem();
			// Checking B while A is checked first calls A.setChecked(false). That re-enters here
			// with false, clears checkedButton and reports A unchecked, and only then is B stored
			// and reported checked. The order ensures the nested clear can't overwrite B.
			if(isChecked) {
				if(this.checkedButton != null) {
					this.checkedButton.setChecked(false);
				}

				this.checkedButton = buttonView;
			}
			else {
				this.checkedButton = null;
			}

			// While ready is false, which covers binding and finishSetup, state is tracked but
			// nothing is dispatched.
			if(this.ready) {
				sheet.callbacks2.dispatchClick(item, isChecked);
			}

		}

		public void addButton(KKRadioButton button) {
			this.buttons.add(button);
		}

		public CompoundButton getCheckedButton() {
			return this.checkedButton;
		}
	}

	public static class SwitchItemHolder extends ItemHolder implements CompoundButton.OnCheckedChangeListener {
		public KKSwitch switchView;
		public SwitchItemHolder(KKActionSheet sheet, LayoutInflater inflater, ViewGroup parent) {
			super(sheet, inflater, parent, LayoutRes.kk_internal_layout_as_body_cell_switch);
			switchView = itemView.findViewById(IdRes.btn_switch);
			// Makes the whole row focusable so accessibility focus lands on the row, which
			// describes itself as a Switch.
			itemView.setFocusable(true);
			itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
				@Override
				public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
					super.onInitializeAccessibilityNodeInfo(host, info);
					info.setClassName(Switch.class.getName());
					if(item != null) {
						info.setContentDescription(item.getTitle() + (getSwitch(SwitchItemHolder.this).isChecked() ? "已选中" : ""));
					}
				}
			});
		}

		public static KKSwitch getSwitch(SwitchItemHolder holder) {
			return holder.switchView;
		}

		@Override
		public void bind(ActionSheetItem item) {
			super.bind(item);

			switchView.setChecked(item.isChecked());
			// The listener is attached only after the initial setChecked, so binding never reports
			// the item's starting state.
			switchView.setOnCheckedChangeListener(this);
		}

		@Override
		public void setThemeMode(int mode) {
			super.setThemeMode(mode);
			switchView.setThemeMode(mode);
		}

		@Override
		public void onItemClick(KKActionSheet sheet, ActionSheetItem item) {
			// Toggling fires onCheckedChanged, which dispatches the new state, so tapping the row
			// reports checked and unchecked in turn.
			switchView.toggle();
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			KKActionSheet sheet = sheetRef.get();
			if(sheet == null) return;

			ActionSheetItem item = getItem();
			getCallbacks(sheet).dispatchClick(item, isChecked);
		}
	}

	/**
	 * A non-static inner class, so dispatchClick can pass the owning sheet to the item listener;
	 * its listener fields are assigned by Builder.build.
	 */
	public class ActionSheetListener implements BottomSheet.FooterClickListener {
		public volatile CancelListener cancelListener;
		public volatile ItemClickListener itemClickListener;

		public ActionSheetListener() {
			super();
		}

		@Override
		public boolean onFooterClick(BottomSheet sheet) {
			return this.cancelListener != null ? this.cancelListener.onCancel(sheet) : false;
		}

		public void dispatchClick(ActionSheetItem item, boolean selected) {
			// With no item listener set, clicks and check changes are dropped.
			if(this.itemClickListener != null) {
				if(selected) {
					this.itemClickListener.onItemChecked(KKActionSheet.this, item);
				}
				else {
					this.itemClickListener.onItemUnchecked(KKActionSheet.this, item);
				}
			}
		}
	}

	public static ActionSheetListener getCallbacks(KKActionSheet sheet) {
		return sheet.callbacks2;
	}

	public static int getMinCellHeight(Resources resources, CharSequence title, CharSequence description) {
		return computeMinCellHeight(resources, title, description);
	}

	public static int getSheetTheme(KKActionSheet sheet) {
		return sheet.gravity;
	}
}
