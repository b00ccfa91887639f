/*
 * Builds the body, attached and option regions of a dialog and appends them to a shared container
 * in that fixed order. Callers first fill the regions through addBodyComponents,
 * addAttachedComponents and addOptions. Each of these inflates a LinearLayout, keeps it in a
 * public field and adds one view per item. addComponents then drops regions that ended up with no
 * children and lays out the rest with top and bottom margins. Subclasses build the option buttons:
 * NormalButtonComponent as a bordered row or stack with split lines, ExplicitButtonComponent as a
 * single column of themed buttons.
 */
package kk.design.dialog;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import app.resources2.ColorRes2;
import app.resources2.DimenRes;
import resources.LayoutIds;
import resources.ViewIds;

import java.util.List;
import java.util.Objects;

import kk.auth.loader.RoundedBorderDrawable;
import kk.design.KKButton;
import kk.design.KKTextView;

public abstract class DialogComponent {

    /**
     * Dimension resource ids; the constructor resolves each one once into the matching pixel field
     * below.
     */
    public static final int componentMarginRes = DimenRes.kk_dimen_dialog_component_margin_v;
    public static final int bodyMarginRes = DimenRes.kk_dimen_dialog_component_margin_v_body;
    public static final int headerBodyMarginRes = DimenRes.kk_dimen_dialog_component_margin_v_between_header_body;

    /**
     * The content of the attached region.
     */
    public ViewGroup attachedContainer = null;

    /**
     * The content of the text region.
     */
    public ViewGroup bodyContainer = null;

    /**
     * The content of the option region.
     */
    public ViewGroup optionContainer = null;

    /**
     * Shared by every add method; container is the parent that addComponentViews appends regions
     * to, and it must already hold the header view, if any, when that method runs.
     */
    public final Dialog dialog;
    public final Resources resources;
    public final LayoutInflater inflater;
    public final ViewGroup container;
    /**
     * Pixel sizes resolved in the constructor with getDimensionPixelSize, so they follow the
     * Resources passed in and do not change afterwards.
     */
    public final int componentMargin;
    public final int bodyMargin;
    public final int headerBodyMargin;

    public DialogComponent(Dialog dialog, Resources resources, LayoutInflater inflater, ViewGroup container) {
        this.dialog = dialog;
        this.resources = resources;
        this.inflater = inflater;
        this.container = container;
        this.componentMargin = resources.getDimensionPixelSize(componentMarginRes);
        this.bodyMargin = resources.getDimensionPixelSize(bodyMarginRes);
        this.headerBodyMargin = resources.getDimensionPixelSize(headerBodyMarginRes);
    }

    /**
     * Returns the view's LinearLayout params with gravity set to CENTER_HORIZONTAL; existing
     * LinearLayout params are edited in place, and anything else is replaced.
     */
    @NonNull
    public static LinearLayout.LayoutParams centerLayoutParams(@NonNull View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        LinearLayout.LayoutParams linearLayoutParams;

        if (params instanceof LinearLayout.LayoutParams) {
            linearLayoutParams = (LinearLayout.LayoutParams) params;
        } else {
            // Keeps the old width and height when params exist, or uses WRAP_CONTENT for both when
            // the view has none, then installs the new object so the returned params are the ones
            // the view uses.
            linearLayoutParams = new LinearLayout.LayoutParams(
                    params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.width,
                    params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(linearLayoutParams);
        }

        linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        return linearLayoutParams;
    }

    /**
     * Must run after the add methods have filled the region fields; each region passes through
     * nonEmptyOrNull, so a region whose items all returned null views is left out entirely.
     */
    public void addComponents() {
        addComponentViews(dialog, resources, inflater, container,
                nonEmptyOrNull(bodyContainer),
                nonEmptyOrNull(attachedContainer),
                nonEmptyOrNull(optionContainer));
    }

    /**
     * Parameters shadow the fields of the same names; margins still come from getComponentMargin
     * and getBodyMargin, so a subclass overriding those changes the spacing here.
     */
    public final void addComponentViews(Dialog dialog, final Resources resources, final LayoutInflater inflater,
                                   final ViewGroup container,
                                   ViewGroup bodyContainer,
                                   ViewGroup attachedContainer,
                                   ViewGroup optionContainer) {
        final boolean hasBody = bodyContainer != null;
        final boolean hasAttached = attachedContainer != null;
        final boolean hasOptions = optionContainer != null;

        // The topmost region gets the top margin: body when present, otherwise attached, while
        // options alone get none.
        final View firstView = hasBody ? bodyContainer
                : hasAttached ? attachedContainer
                : null;

        if (firstView != null) {
            // Region views are inflated against the container without attaching, so they carry
            // layout params; the cast requires those params to be MarginLayoutParams.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) firstView.getLayoutParams();
            // A header found in the container switches the gap to headerBodyMargin; without one
            // the region sits componentMargin below the top.
            boolean hasTitle = container.findViewById(ViewIds.kk_dialog_component_header) != null;
            layoutParams.topMargin = hasTitle ? headerBodyMargin : getComponentMargin();
        }

        // Checks attached before body because attached is appended after body; when both are
        // present, only attached gets the bottom margin.
        View bottomView = hasAttached ? attachedContainer
                : hasBody ? bodyContainer
                : null;
        // add margin after the last content region
        if (bottomView != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomView.getLayoutParams();
            layoutParams.bottomMargin = getComponentMargin();
        }

        if (hasBody) {
            container.addView(bodyContainer);
        }
        if (hasAttached) {
            // When body precedes attached, attached is separated from it by bodyMargin instead of
            // the header or component margin.
            if (firstView != attachedContainer) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) attachedContainer.getLayoutParams();
                layoutParams.topMargin = getBodyMargin();
            }
            container.addView(attachedContainer);
        }

        if (hasOptions) {
            // normal buttons get a split line above, other styles get bottom padding
            if (this instanceof NormalButtonComponent) {
                // Passing the container as root attaches the inflated line at once, so it lands
                // between the content regions and the options added next.
                inflater.inflate(LayoutIds.kk_internal_layout_dialog_component_option_split_line_h, container);
            } else {
                // Only the bottom padding is replaced; left, top and right keep what the inflated
                // layout set.
                optionContainer.setPadding(optionContainer.getPaddingLeft(), optionContainer.getPaddingTop(), optionContainer.getPaddingRight(), getComponentMargin());
            }
            container.addView(optionContainer);
        }
    }

    /**
     * A gravity of -1 keeps the container's inflated gravity; any other value is applied to the
     * whole attached region.
     */
    public void addAttachedComponents(List<AttachedComponentItem<?, ?>> items, @SuppressWarnings("SameParameterValue") int gravity) {
        int size = items.size();
        // With no items the method returns before touching attachedContainer, so the field keeps
        // its earlier value, null unless set before.
        if (size <= 0) {
            return;
        }

        LinearLayout attachedContainer = (LinearLayout)
                inflater.inflate(
                        LayoutIds.kk_internal_layout_dialog_component_attached_container,
                        this.container, false);
        this.attachedContainer = attachedContainer;

        if (gravity != -1) {
            attachedContainer.setGravity(gravity);
        }

        // first only turns false after a view is added, so items returning null do not shift the
        // spacing: for items [null, A, B], A gets no top margin and B gets bodyMargin.
        boolean first = true;
        for (AttachedComponentItem<?, ?> item : items) {
            View view = item.createView(dialog, inflater, attachedContainer);
            if (view == null) {
                continue;
            }

            LinearLayout.LayoutParams layoutParams = centerLayoutParams(view);

            if (!first) {
                layoutParams.topMargin = bodyMargin;
            }
            attachedContainer.addView(view);

            first = false;
        }
    }

    /**
     * Follows addAttachedComponents without the gravity option: an empty list leaves bodyContainer
     * unchanged, null views are skipped, and each added view after the first sits bodyMargin below
     * the previous one.
     */
    public void addBodyComponents(List<BodyComponentItem<?, ?>> items) {
        int size = items.size();
        if (size <= 0) {
            return;
        }

        LinearLayout bodyContainer = (LinearLayout) inflater.inflate(LayoutIds.kk_internal_layout_dialog_component_body_container, this.container, false);
        this.bodyContainer = bodyContainer;

        boolean first = true;
        for (BodyComponentItem<?, ?> item : items) {
            View view = item.createView(dialog, inflater, bodyContainer);
            if (view == null) {
                continue;
            }

            LinearLayout.LayoutParams layoutParams = centerLayoutParams(view);

            if (!first) {
                layoutParams.topMargin = 1 * bodyMargin;
            }

            bodyContainer.addView(view);
            first = false;
        }
    }

    /**
     * Inflates the option container only for a non-empty list and stores it in optionContainer for
     * addComponents, then lets the subclass fill it.
     */
    public void addOptions(List<DialogOption.TextDialogOption> items) {
        if (items.size() <= 0) {
            return;
        }

        LinearLayout optionContainer = (LinearLayout) inflater.inflate(
                LayoutIds.kk_internal_layout_dialog_component_option_container, this.container, false);
        this.optionContainer = optionContainer;
        populateOptions(dialog, resources, inflater, optionContainer, items);
    }

    /**
     * Implementations receive the freshly inflated, still-detached option container and add the
     * views for the options to it.
     */
    public abstract void populateOptions(Dialog dialog, Resources resources, LayoutInflater inflater, LinearLayout optionContainer, List<DialogOption.TextDialogOption> items);

    /**
     * Treats a region without children the same as a missing one, which is how addComponents skips
     * regions whose items produced no views.
     */
    public static ViewGroup nonEmptyOrNull(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return null;
        }
        if (viewGroup.getChildCount() <= 0) {
            return null;
        }
        return viewGroup;
    }

    public int getBodyMargin() {
        return bodyMargin;
    }

    public int getComponentMargin() {
        return componentMargin;
    }

    /**
     * Because addComponentViews checks for this class, a horizontal split line precedes its
     * options, and the bottom padding used for other styles is not applied.
     */
    public static class NormalButtonComponent extends DialogComponent {

        public NormalButtonComponent(Dialog dialog, Resources resources, LayoutInflater inflater, ViewGroup container) {
            super(dialog, resources, inflater, container);
        }

        @Override
        public void populateOptions(Dialog dialog, Resources resources, LayoutInflater inflater, LinearLayout optionContainer, List<DialogOption.TextDialogOption> options) {
            final int size = options.size();

            // Two short labels are placed side by side with vertical split lines; any other list
            // is stacked vertically with horizontal lines.
            final boolean shortLabels = hasShortLabels(options);

            int splitLineId = shortLabels ?
                    LayoutIds.kk_internal_layout_dialog_component_option_split_line_v :
                    LayoutIds.kk_internal_layout_dialog_component_option_split_line_h;

            optionContainer.setOrientation(shortLabels ?
                    LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

            final int cornerRadius = resources.getDimensionPixelOffset(
                    DimenRes.kk_dimen_dialog_component_option_button_normal_radius);
            int index = 0;
            for (DialogOption.TextDialogOption option : options) {
                // Inflated against optionContainer without attaching, so the item gets
                // LinearLayout params, which the short-label branch below edits.
                View optionItem = inflater.inflate(normalButtonLayout, optionContainer, false);
                KKTextView primaryText = optionItem.findViewById(ViewIds.kk_dialog_component_option_button_primary);
                TextView secondaryText = optionItem.findViewById(ViewIds.kk_dialog_component_option_button_secondary);

                // The secondary line is only made visible here, never hidden, so an empty subText
                // leaves whatever visibility the layout declares.
                if (!TextUtils.isEmpty(option.subText)) {
                    secondaryText.setVisibility(View.VISIBLE);
                }

                // index counts from 1, so a line goes before every item but the first: three
                // stacked options give item, line, item, line, item.
                ++index;
                if (index > 1) {
                    inflater.inflate(splitLineId, optionContainer);
                }

                // Each item gets its own drawable with the same fill, stroke and ripple color
                // lists; requireNonNull throws if a list cannot be resolved.
                RoundedBorderDrawable drawable = new RoundedBorderDrawable();
                drawable.setFillColors(Objects.requireNonNull(ResourcesCompat.getColorStateList(
                        resources, ColorRes2.kk_color_button_fill_surface, null)));
                drawable.setStrokeColors(Objects.requireNonNull(ResourcesCompat.getColorStateList(
                        resources, ColorRes2.kk_color_button_border_trans, null)));
                drawable.setRippleColors(Objects.requireNonNull(ResourcesCompat.getColorStateList(
                        resources, ColorRes2.kk_color_button_text_primary, null)));
                drawable.setCornerRadius(cornerRadius);
                if (shortLabels) {
                    // fix button width
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) optionItem.getLayoutParams();
                    // Zero width with weight 1 makes the two buttons share the row equally,
                    // whatever their label lengths.
                    params.width = 0;
                    params.weight = 1;

                    // The first button takes flag 4096 and the second 256.
                    drawable.setCornerFlags(index == 1 ? 4096 : 256);
                } else {
                    // In a stack only the last button gets corner flags, 4352, which equals 4096 |
                    // 256, the two flags the side-by-side pair takes one each; earlier buttons get
                    // 0.
                    drawable.setCornerFlags(index == size ? 4352 : 0);
                }
                optionItem.setBackground(drawable);

                // Type -2 sets size, style and color one by one, -1 applies theme 12, and every
                // other type gets theme 13.
                if (option.type == -2) {
                    primaryText.setThemeTextSize(5);
                    primaryText.setThemeTextStyle(1);
                    primaryText.setThemeTextColor(3);
                } else if (option.type == -1) {
                    primaryText.setTheme(12);
                } else {
                    primaryText.setTheme(13);
                }

                option.bindViews(primaryText, secondaryText);
                // The whole item, not just the text view, is passed to attach.
                option.attach(dialog, optionItem);

                optionContainer.addView(optionItem);
            }
        }

        /**
         * True only for exactly two options whose texts are each under 5 characters, with a null
         * text counting as 0: "Yes" and "No" give true, while "OK" and "Cancel" give false because
         * "Cancel" has 6.
         */
        public final boolean hasShortLabels(List<DialogOption.TextDialogOption> options) {
            return options.size() == 2
                    && (options.get(0).text != null ? options.get(0).text.length() : 0) < 5
                    && (options.get(1).text != null ? options.get(1).text.length() : 0) < 5;
        }

        public static final int normalButtonLayout = LayoutIds.kk_internal_layout_dialog_component_option_button_normal;
    }

    /**
     * Stacks options as full buttons in one column with a fixed margin between them and no split
     * lines; addComponentViews gives its option container bottom padding.
     */
    public static class ExplicitButtonComponent extends DialogComponent {

        public ExplicitButtonComponent(Dialog dialog, Resources resources, LayoutInflater inflater, ViewGroup container) {
            super(dialog, resources, inflater, container);
        }

        @Override
        public void populateOptions(Dialog dialog, Resources resources, LayoutInflater inflater, LinearLayout optionContainer, List<DialogOption.TextDialogOption> options) {
            optionContainer.setOrientation(LinearLayout.VERTICAL);
            final int margin = resources.getDimensionPixelSize(
                    DimenRes.kk_dimen_dialog_component_option_button_explicit_margin_space);

            int index = 0;
            for (DialogOption.TextDialogOption option : options) {
                View optionItem = inflater.inflate(explicitButtonLayout, optionContainer, false);
                KKButton optionButton = optionItem.findViewById(ViewIds.kk_dialog_component_option_button_primary);

                // Type -1 uses theme 4; every other type gets theme 1.
                if (option.type == -1) {
                    optionButton.setTheme(4);
                } else if (option.type == -3) {
                    optionButton.setTheme(1);
                } else {
                    optionButton.setTheme(1);
                }

                // The button has no secondary view, so null is bound, and the button itself rather
                // than the inflated item is attached.
                option.bindViews(optionButton, null);
                option.attach(dialog, optionButton);

                // index is incremented after adding, so every button except the first gets the
                // explicit margin above it.
                if (index > 0) {
                    LinearLayout.LayoutParams layoutParams =
                            (LinearLayout.LayoutParams) optionItem.getLayoutParams();
                    layoutParams.topMargin = margin;
                }
                optionContainer.addView(optionItem);
                ++index;
            }
        }

        public static final int explicitButtonLayout = LayoutIds.kk_internal_layout_dialog_component_option_button_explicit;
    }
}
