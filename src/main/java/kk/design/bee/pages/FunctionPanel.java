/*
 * A panel with a ViewPager of sheets (designer, developer, tester, shortcut). Each sheet is a
 * titled three-column grid of function items that can be toggled. The panel also has a group of
 * unit checkboxes and a status dot. Each time it is attached, it syncs the unit checkboxes with
 * DisplayUnit and reloads items from the ViewHost. Lazy view modules are sorted into sheets by
 * type id, click-icon modules go to the shortcut sheet, and only sheets with items are put in the
 * shared list the pager adapter reads. Tapping an item flips only a local state; the confirm
 * button later writes every state back to its model and runs the confirm callback.
 */
package kk.design.bee.pages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bee.AppContext;
import bee.DrawableRes2;
import bee.LayoutIds;
import bee.StringIds;
import bee.ViewIds;

import app.units.DisplayUnit;

import app.view.module.ClickIconModule;
import app.view.module.FunctionItem;
import app.view.module.LazyViewModule;

import lantedor.ViewUtils;

import view.host.ViewHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kk.design.bee.rpc.BeeEventHelper;

public class FunctionPanel extends BeePopFrameLayout {
    public final ViewPager pager;
    public final Sheet designerSheet;
    public final Sheet developerSheet;
    public final Sheet testerSheet;
    public final Sheet shortcutSheet;
    /**
     * The sheets currently shown, in pager order. The list is rebuilt on every loadItems through
     * Sheet.commit, and the pager adapter takes its count and positions from it.
     */
    public final List<Sheet> sheets = new ArrayList<>(8);

    public final TextView statusText;
    public final LinearLayout unitGroup;
    @Nullable
    public Runnable onConfirm;

    public FunctionPanel(@NonNull Context context) {
        super(context);
        inflate(context, LayoutIds.bee_lay_function, this);

        pager = findViewById(ViewIds.bee_viewpager);
        pager.setPageMargin(ViewUtils.dpToPx(15f));

        // Each sheet and its view are built once and reused across reloads. Only their item lists
        // are replaced.
        designerSheet = new Sheet(pager, StringIds.bee_function_sheet_designer, DrawableRes2.bee_lay_function_content_sheet_bg1);
        developerSheet = new Sheet(pager, StringIds.bee_function_sheet_developer, DrawableRes2.bee_lay_function_content_sheet_bg2);
        testerSheet = new Sheet(pager, StringIds.bee_function_sheet_tester, DrawableRes2.bee_lay_function_content_sheet_bg3);
        shortcutSheet = new Sheet(pager, StringIds.bee_function_sheet_shortcut, DrawableRes2.bee_lay_function_content_sheet_bg4);

        statusText = findViewById(ViewIds.bee_info_status);
        unitGroup = findViewById(ViewIds.bee_lay_cb_group_unit);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sheets.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                for (int i = 0; i < sheets.size(); i++) {
                    if (sheets.get(i).view == object) {
                        return i;
                    }
                }
                return POSITION_NONE;
            }

            @Override
            public float getPageWidth(int position) {
                // Each page takes about 81% of the pager width, so part of the next sheet stays
                // visible.
                return 0.8088235F;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The sheet's own prebuilt view is the page key, which matches the identity check
                // in isViewFromObject.
                Sheet sheet = sheets.get(position);
                View sheetView = sheet.view;
                container.addView(sheetView);
                return sheetView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public final void updateStatus() {
        // Shows the dot only while BeeEventHelper reports a listener; otherwise the text is empty.
        String stateText = BeeEventHelper.hasListener() ? "●" : "";
        statusText.setText(stateText);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // This runs on every attach, so showing the panel again picks up the current unit, status
        // and available modules.
        setupUnits();
        updateStatus();

        ViewHost host = AppContext.getContextProvider();
        List<LazyViewModule> views = host.getLazyViewModules();
        List<ClickIconModule> actions = host.getClickIconModules();

        loadItems(views, actions);
    }

    /**
     * Clears first, fills every sheet, and only then commits, in a fixed order. The pager
     * therefore shows designer, developer, tester and shortcut, skipping any that are empty.
     */
    public final void loadItems(List<LazyViewModule> views, List<ClickIconModule> actions) {
        sheets.clear();
        designerSheet.clear();
        developerSheet.clear();
        testerSheet.clear();
        shortcutSheet.clear();

        for (LazyViewModule model : views) {
            if (!model.isAvailable()) {
                continue;
            }
            int typeId = model.getTypeId();
            // Type ids other than 1, 2 and 3 are dropped, as are modules that report themselves
            // unavailable.
            if (typeId == 1) {
                designerSheet.adapter.items.add(new ItemState(model));
            } else if (typeId == 2) {
                developerSheet.adapter.items.add(new ItemState(model));
            } else if (typeId == 3) {
                testerSheet.adapter.items.add(new ItemState(model));
            }
        }

        for (ClickIconModule action : actions) {
            if (!action.isAvailable()) {
                continue;
            }
            shortcutSheet.adapter.items.add(new ItemState(action));
        }

        designerSheet.commit();
        developerSheet.commit();
        testerSheet.commit();
        shortcutSheet.commit();

        // Notified after all commits, so getCount and getItemPosition see the rebuilt list.
        Objects.requireNonNull(pager.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Pairs child i of unitGroup with the i-th unit. The group must have at least as many CheckBox
     * children as there are units.
     */
    public final void setupUnits() {
        boolean hasChecked = false;
        int i = 0;
        for (DisplayUnit unit : DisplayUnit.getUnits()) {
            CheckBox checkBox = (CheckBox) unitGroup.getChildAt(i++);
            checkBox.setText(unit.getUnitName());
            checkBox.setChecked(unit == DisplayUnit.getCurrentUnit());
            // A click listener is used rather than a checked-change listener, so the setChecked
            // calls made here do not count as a user's choice.
            checkBox.setOnClickListener(v -> onUnitSelected(checkBox, unit, v));
            if (!hasChecked) {
                hasChecked = checkBox.isChecked();
            }
        }
        // Fall back to the first unit when none is selected.
        if (!hasChecked) {
            // performClick runs the listener set above, so the first unit becomes current and its
            // checkbox is checked.
            unitGroup.getChildAt(0).performClick();
        }
    }

    private void onUnitSelected(CheckBox checkBox, DisplayUnit unit, View checkView) {
        // Makes the group single-choice: every child is cleared, then only the clicked box is
        // checked and its unit is stored as current.
        int count = unitGroup.getChildCount();
        for (int i = count - 1; i > -1; i--) {
            CheckBox tmpCb = (CheckBox) unitGroup.getChildAt(i);
            tmpCb.setChecked(false);
        }
        checkBox.setChecked(true);
        DisplayUnit.setCurrentUnit(unit);
    }

    public void setOnConfirmListener(Runnable onConfirm) {
        this.onConfirm = onConfirm;
        // The confirm button has no listener until this is called.
        findViewById(ViewIds.bee_btn_confirm).setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        // The button stays disabled while the save is pending, which stops repeated confirms.
        // confirmAndRefresh enables it again.
        view.setEnabled(false);
        ViewUtils.runOnMainThread(() -> confirmAndRefresh(view));
    }

    private void confirmAndRefresh(View view) {
        // Only sheets in the shown list are saved, which covers every sheet that has items after
        // the last load.
        for (Sheet sheet : sheets) {
            for (ItemState item : sheet.adapter.items) {
                item.saveChecked();
            }
        }

        ViewUtils.runInViewLoop(view, () -> view.setEnabled(true));

        // The callback runs after every item state has been written back to its model.
        runOnConfirm();
    }

    public final void runOnConfirm() {
        if (onConfirm != null) {
            onConfirm.run();
        }
    }

    public class Sheet {
        public final View view;
        public final ItemAdapter adapter;

        public Sheet(@NonNull ViewPager parent, @StringRes int titleRes, @DrawableRes int bgResId) {
            Context context = parent.getContext();
            // Inflated against the pager for layout params but not attached; the pager adapter
            // attaches and removes it.
            View sheetView = LayoutInflater.from(context).inflate(LayoutIds.bee_lay_function_sheet, parent, false);

            TextView titleView = sheetView.findViewById(ViewIds.bee_txt_title);
            titleView.setText(titleRes);
            titleView.setBackgroundResource(bgResId);
            RecyclerView recyclerView = sheetView.findViewById(ViewIds.bee_recyclerView);
            // With no item animator, notifyItemChanged redraws a cell in place without a change
            // animation.
            recyclerView.setItemAnimator(null);

            ItemAdapter adapter = new ItemAdapter(recyclerView);

            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setAdapter(adapter);

            this.view = sheetView;
            this.adapter = adapter;
        }

        public void clear() {
            adapter.items.clear();
        }

        @SuppressLint("NotifyDataSetChanged")
        public void commit() {
            // Only a non-empty sheet joins the shown list. This relies on loadItems clearing
            // sheets first, or a sheet would be listed twice.
            if (!adapter.items.isEmpty()) {
                sheets.add(this);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        public final RecyclerView recyclerView;
        public final List<ItemState> items = new ArrayList<>();

        public ItemAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            ItemState state = items.get(position);
            FunctionItem model = state.model;
            holder.title.setText(model.getTitle());
            holder.icon.setImageResource(model.getIconRes());
            // Activated shows the local pending state, which reaches the model only on confirm.
            holder.icon.setActivated(state.checked);
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.bee_lay_function_sheet_item, parent, false);
            itemView.setOnClickListener(this::onItemClick);
            return new ItemHolder(itemView);
        }

        private void onItemClick(View itemView) {
            int position = recyclerView.getChildAdapterPosition(itemView);
            // Items that have a view do not toggle: they trigger the confirm callback directly.
            // Other items flip their state and redraw only that cell.
            boolean confirmable = items.get(position).toggle();
            if (confirmable) {
                runOnConfirm();
            } else {
                notifyItemChanged(position);
            }
        }
    }

    public static class ItemState {
        public boolean checked;
        public final FunctionItem model;

        public ItemState(FunctionItem model) {
            this.model = model;
            // The starting state copies the model's enabled flag, so unsaved toggles are lost on
            // the next reload.
            this.checked = model.isEnabled();
        }

        public boolean toggle() {
            boolean hasView = model.hasView();
            if (hasView) {
                return true;
            }
            // Only the local flag flips here; saveChecked writes it to the model.
            checked = !checked;
            return false;
        }

        public void saveChecked() {
            model.setEnabled(checked);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewIds.bee_iv_icon);
            title = itemView.findViewById(ViewIds.bee_txt_title);
        }
    }
}
