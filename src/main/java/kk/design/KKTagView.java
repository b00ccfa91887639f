/*
 * Draws a tag, an optional icon next to text, through a TagDrawable, and lets callers pick colors
 * and preset themes by object or by integer index. The fields text, icon, tagColor, tagStyle and
 * theme hold the requested state. updateTagStyle copies the colors and style icon into the current
 * drawable, and updateText copies the text and icon into it. Each setter stores its field and then
 * calls one or both of these, so the drawable always reflects the fields. onCreateDrawableState
 * adds KKTheme's states, so color lists in the drawable can react to the dark theme mode. The
 * nested TagColor and TagTheme classes supply the indexed color and theme presets.
 */
package kk.design;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import app.resources2.ColorRes2;
import app.resources2.DesignConfig;
import app.resources2.StringResourceIds;
import app.resources2.StyleableRes;

import java.util.Map;

import kk.design.contact.Tag;
import kk.design.internal.drawable.TagDrawable;
import kk.design.internal.view.CustomDrawableView;

import util.ColorUtil;
import util.IconCodec;

public class KKTagView extends CustomDrawableView<TagDrawable> implements KKTheme.ThemeAware, Tag {

    /**
     * TagColor.getBackgroundColors passes this background to ColorUtil.themeColors as its second
     * color. The one-argument TagColor constructor uses the default text color below as its text
     * color.
     */
    public static final int defaultBgColor  = ColorRes2.kk_color_tag_default_bg_dark;
    public static final int defaultTextColor = ColorRes2.kk_color_tag_default_text;

    /**
     * These fields are the source of truth that updateTagStyle and updateText re-read on every
     * call, so a replacement drawable can be refilled from them.
     */
    public Drawable icon;
    public CharSequence text;
    public TagAppearance tagStyle;
    public TagColor tagColor;
    public TagTheme theme;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static TagColor getTagColor(int value) {

        // Indexes TagColor.values. Any value outside 0..21, such as -1 or 22, yields null, and
        // setTagColor(int) treats null as "leave the current color".
        TagColor color = null;
        if (value >= 0 && value < TagColor.values.length) {
            color = TagColor.values[value];
        }
        return color;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static TagTheme getTheme(int value) {
        // Indexes TagTheme.presets, which has 24 entries. -1, the constructor's default and
        // themeIndexOf's "no match", yields null, which setTheme stores as "no theme".
        TagTheme tagTheme = null;
        if (value >= 0 && value < TagTheme.presets.length) {
            tagTheme = TagTheme.presets[value];
        }
        return tagTheme;
    }

    public KKTagView(Context context) {
        this(context, null);
    }

    private void dispatchTagClick(final TagListener l, View v1) {
        // Reports this tag view itself to the listener, not the view passed by the click callback.
        l.onTagChanged(this);
    }

    public static int getDefaultBgColor() {
        return defaultBgColor;
    }

    public static int getDefaultTextColor() {
        return defaultTextColor;
    }

    public final CharSequence getText() {
        // Prefers the drawable's text over the text field. After updateText runs with a theme, the
        // drawable's text is the composed label plus text rather than the raw field.
        TagDrawable tagDrawable = getDrawable();
        if (tagDrawable == null) {
            return text;
        }
        return tagDrawable.getText();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static int themeIndexOf(@Nullable Map<Integer, String> auth) {
        // A null or empty map, or one whose flags decode to 0, gives -1, so setThemeWithAuth
        // clears the theme. An auth level outside 1..4 also gives -1. For example, level 2 gives
        // 9, the authRed preset, and level 1 gives 12, the authPurple preset.
        if (auth == null || auth.isEmpty()) {
            return -1;
        }
        long letValues = IconCodec.toFlags(auth);
        if (letValues == 0L) {
            return -1;
        }
        // maps the auth level to one of the "V" themes (indices 9-12)
        switch (IconCodec.getAuthLevel(letValues)) {
            case 1:
                return 12;
            case 2:
                return 9;
            case 3:
                return 10;
            case 4:
                return 11;
        }
        return -1;
    }

    public int getSize() {
        // Without a drawable the size reads as 0, so setSize(0) then creates nothing.
        TagDrawable tagDrawable = getDrawable();
        if (tagDrawable == null) {
            return 0;
        }
        return tagDrawable.getTagSize();
    }

    public KKTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setDrawable2(@NonNull TagDrawable drawable) {
        // Both updates run after the superclass stores the drawable, so the new drawable receives
        // the view's current colors, style icon, text and icon.
        super.setDrawable2(drawable);
        updateTagStyle();
        updateText();
    }

    /**
     * Colors from tagColor are applied first, then a non-null tagStyle overwrites them with its
     * tint and an opaque black background and sets its icon. A style config therefore wins over a
     * tag color. With no style, any leftover style icon is removed. The view is invalidated only
     * when one of these branches changed the drawable.
     */
    public final void updateTagStyle() {
        boolean dirty = false;
        TagDrawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        if (tagColor != null) {
            dirty = true;
            final Resources res = getResources();
            drawable.setColors(tagColor.getTextColors(res), tagColor.getBackgroundColors(res));
        }
        if (tagStyle != null) {
            dirty = true;
            drawable.setColors(tagStyle.tint, ColorStateList.valueOf(0xff000000));
            drawable.setStyleIcon(tagStyle.icon);
        } else if (drawable.getStyleIcon() != null) {
            dirty = true;
            drawable.setStyleIcon(null);
        }
        if (dirty) {
            invalidateDrawable(drawable);
            invalidate();
        }
    }

    public final void updateText() {
        final TagDrawable tagDrawable = getDrawable();
        if (tagDrawable == null) {
            return;
        }
        // Reads the fields into locals. A theme swaps the text for its composed label text (see
        // buildSpannedText) and decides solid. Without a theme the raw text is drawn solid. A null
        // text is passed as an empty string. requestLayout is needed because the content's
        // measured size can change with the text or icon.
        CharSequence text = this.text;
        TagTheme tagTheme = theme;
        boolean solid = true;
        if (tagTheme != null) {
            text = tagTheme.buildSpannedText(getResources(), text);
            solid = tagTheme.isSolid();
        }
        tagDrawable.setContent(text == null ? "" : text, icon, solid);
        requestLayout();
        invalidateDrawable(tagDrawable);
        invalidate();
        // The accessibility description uses the plain label field, not the resource label drawn
        // on screen. For example, preset 0 with text "Lv5" is described as "SSS Lv5", and preset
        // 15 (prefixLabel false) as just "VIP".
        CharSequence contentDescription = this.text;
        if (tagTheme != null) {
            contentDescription = tagTheme.getLabelledText(contentDescription);
        }
        setContentDescription(contentDescription);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // The theme states are fetched before calling super so their count can be reserved as
        // extra space in the array that super builds. mergeDrawableStates then fills those slots.
        int[] themeStates = KKTheme.getThemeStates(this);
        final int[] drawableState =
                super.onCreateDrawableState(extraSpace + themeStates.length);

        View.mergeDrawableStates(drawableState, themeStates);
        return drawableState;
    }

    public final void setIcon(@DrawableRes int drawableRes) {
        // 0 means "no icon" and clears it rather than loading a resource.
        if (drawableRes == 0) {
            setIcon(null);
        } else {
            setIcon(ResourcesCompat.getDrawable(getResources(), drawableRes, null));
        }
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
        updateText();
    }

    public void setOnTagClickListener(final TagListener l) {
        // A null listener also removes any click handler that was set earlier.
        if (l == null) {
            setOnClickListener(null);
        } else {
            setOnClickListener(v -> dispatchTagClick(l, v));
        }
    }

    public void setSize(int designSize) {
        // The drawable is recreated only when the size actually changes, so repeated calls with
        // the same size keep the existing drawable.
        if (designSize != getSize()) {
            TagDrawable drawable = TagDrawable.create(getContext(), designSize);
            setDrawable(drawable);
            requestLayout();
        }
    }

    public void setTagColor(int color) {
        // An index with no TagColor is ignored and the current color stays, unlike setTheme, which
        // clears on an unknown index.
        TagColor tagColor = getTagColor(color);
        if (tagColor == null) {
            return;
        }
        setTagColor(tagColor);
    }

    public void setTagColor(@NonNull TagColor tagColor) {
        this.tagColor = tagColor;
        updateTagStyle();
    }

    public void setTagStyleConfig(@Nullable TagAppearance tagStyle) {
        this.tagStyle = tagStyle;
        updateTagStyle();
    }

    public final void setText(@StringRes int resId) {
        setText(getResources().getString(resId));
    }

    public final void setText(@NonNull CharSequence text) {
        this.text = text;
        updateText();
    }

    /**
     * An unknown index clears the theme but keeps the previous tagColor. A known theme also sets
     * its own color, which runs updateTagStyle before updateText. For example, setTheme(6) sets
     * the red color and the No.1 label.
     */
    public void setTheme(int theme) {
        TagTheme tagTheme = getTheme(theme);
        this.theme = tagTheme;
        if (tagTheme != null) setTagColor(tagTheme.tagColor);
        updateText();
    }

    public void setThemeWithAuth(@NonNull Map<Integer, String> auth) {
        setTheme(themeIndexOf(auth));
    }

    public void setThemeMode(int mode) {
        KKTheme.setThemeMode(this, mode);
    }

    public KKTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The superclass starts with a default drawable, so getSize and the update methods have a
        // drawable from the start.
        super(context, attrs, defStyleAttr, TagDrawable.createDefault(context));
        setMinimumWidth(0);
        setMinimumHeight(0);
        final TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableRes.KKTagView,
                defStyleAttr, 0);

        // Defaults when an attribute is absent: size 0, color index 0 (golden), theme -1 (none),
        // theme mode 0, scale mode 2. All values are read before recycle, because the TypedArray
        // must not be used afterwards.
        final int designSize = a.getInt(StyleableRes.KKTagView_kkTagViewSize, 0);
        final int tagColor = a.getInt(StyleableRes.KKTagView_kkTagViewColor, 0);
        final int theme = a.getInt(StyleableRes.KKTagView_kkTagViewTheme, -1);
        final int mode = a.getInt(StyleableRes.KKTagView_kkThemeMode, 0);
        final String text = a.getString(StyleableRes.KKTagView_android_text);
        setScaleMode(a.getInt(StyleableRes.KKTagView_KKTagViewScaleMode, 2));
        a.recycle();

        // Size is applied first so the later calls fill the drawable that setSize may have
        // created. setTagColor runs before setTheme so a theme's own color overrides the color
        // attribute. An empty text attribute is skipped, which leaves the text field null.
        setSize(designSize);
        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }
        setTagColor(tagColor);
        setTheme(theme);
        setThemeMode(mode);

        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_AUTO);

        // On Android 10 and later with the debug flag on, the system's automatic dark recoloring
        // is turned off for this view.
        if (DesignConfig.debugEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }
    }

    /**
     * Holds color resource ids for a tag: a background, a text color and an optional secondary
     * text color, where 0 means none.
     */
    public static class TagColor {
        @ColorRes
        public final int backgroundColorRes;
        @ColorRes
        public final int textColorRes;
        @ColorRes
        public final int secondaryTextColorRes;

        public static final TagColor golden = new TagColor(ColorRes2.kk_color_tag_golden_bg, ColorRes2.kk_color_tag_golden_text);
        public static final TagColor red = new TagColor(ColorRes2.kk_color_red_light, ColorRes2.kk_color_red);
        public static final TagColor pink = new TagColor(ColorRes2.kk_color_pink_light, ColorRes2.kk_color_pink);
        public static final TagColor yellow = new TagColor(ColorRes2.kk_color_yellow_light, ColorRes2.kk_color_yellow);
        public static final TagColor green = new TagColor(ColorRes2.kk_color_green_light, ColorRes2.kk_color_green);
        public static final TagColor blue = new TagColor(ColorRes2.kk_color_blue_light, ColorRes2.kk_color_blue);
        public static final TagColor purple = new TagColor(ColorRes2.kk_color_purple_light, ColorRes2.kk_color_purple);
        public static final TagColor gray = new TagColor(ColorRes2.kk_color_tag_gray_bg, ColorRes2.kk_color_tag_gray_text_light, ColorRes2.kk_color_tag_gray_text_dark);
        public static final TagColor goldenSolid = new TagColor(ColorRes2.kk_color_golden);
        public static final TagColor authRed = new TagColor(ColorRes2.kk_color_red);
        public static final TagColor orange = new TagColor(ColorRes2.kk_color_orange);
        public static final TagColor authYellow = new TagColor(ColorRes2.kk_color_yellow);
        public static final TagColor authBlue = new TagColor(ColorRes2.kk_color_blue);
        public static final TagColor authPurple = new TagColor(ColorRes2.kk_color_purple);
        public static final TagColor brown = new TagColor(ColorRes2.kk_color_brown);
        public static final TagColor ehTrans = new TagColor(ColorRes2.kk_color_tag_eh_trans_bg, ColorRes2.kk_color_tag_eh_trans_text);
        public static final TagColor ltGray = new TagColor(ColorRes2.kk_color_tag_lt_gray_bg, ColorRes2.kk_color_tag_lt_gray_text_light, ColorRes2.kk_color_tag_lt_gray_text_dark);
        public static final TagColor vip = new TagColor(ColorRes2.kk_color_red);
        public static final TagColor topic = new TagColor(ColorRes2.kk_color_topic, ColorRes2.kk_color_black, ColorRes2.kk_color_topic);
        public static final TagColor grayRed = new TagColor(ColorRes2.kk_color_tag_gray_bg, ColorRes2.kk_color_red);
        public static final TagColor grayBlue = new TagColor(ColorRes2.kk_color_tag_gray_bg, ColorRes2.kk_color_blue);
        public static final TagColor grayYellow = new TagColor(ColorRes2.kk_color_tag_gray_bg, ColorRes2.kk_color_yellow);

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public static final TagColor[] values = new TagColor[]{
                golden,
                red,
                pink,
                yellow,
                green,
                blue,
                purple,

                gray,
                goldenSolid,
                authRed,
                orange,

                authYellow,
                authBlue,
                authPurple,
                brown,
                ehTrans,
                ltGray,
                vip, //17
                topic, // 18

                grayRed,//19
                grayBlue,
                grayYellow,
        };

        /**
         * Having no secondary text color makes getTextColors load textColorRes directly as a color
         * state list.
         */
        public TagColor(@ColorRes int bgColor, @ColorRes int textColor) {
            this(bgColor, textColor, 0);
        }

        public TagColor(@ColorRes int bgColor, @ColorRes int textColor, @ColorRes int secondaryTextColor) {
            this.backgroundColorRes = bgColor;
            this.textColorRes = textColor;
            this.secondaryTextColorRes = secondaryTextColor;
        }

        public TagColor(@ColorRes int bgColor) {
            // Uses the default text color, and the background color as the secondary, so
            // getTextColors always takes the themeColors path for these colors.
            this(bgColor, KKTagView.getDefaultTextColor(), bgColor);
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX) public ColorStateList getBackgroundColors(Resources resources) {
            // Pairs this color's background with the shared default background in a state list
            // built by ColorUtil.themeColors.
            return ColorUtil.themeColors(
                    ResourcesCompat.getColor(resources, backgroundColorRes, null),
                    ResourcesCompat.getColor(resources, KKTagView.getDefaultBgColor(), null)
            );
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX) public ColorStateList getTextColors(Resources resources) {
            // With no secondary color, textColorRes may itself name a color state list. Otherwise
            // both plain colors are combined by ColorUtil.themeColors.
            if (secondaryTextColorRes == 0) {
                return ResourcesCompat.getColorStateList(resources, textColorRes, null);
            }
            return ColorUtil.themeColors(
                    ResourcesCompat.getColor(resources, textColorRes, null),
                    ResourcesCompat.getColor(resources, secondaryTextColorRes, null));
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static class TagTheme {
        /**
         * label is used for the accessibility text and as the displayed label when labelRes is 0.
         * labelRes, when set, is the displayed label. prefixLabel decides whether the caller's
         * text follows the label.
         */
        public final TagColor tagColor;
        public final String label;
        @StringRes
        public final int labelRes;

        public final boolean prefixLabel;
        public final boolean solid;

        public TagTheme(TagColor tagColor, String label) {
            this(tagColor, label, true);
        }

        public TagTheme(TagColor tagColor, String label, boolean solid) {
            this(tagColor, label, 0, solid, false);
        }

        /**
         * appendLabel is stored as prefixLabel, meaning the tag's own text is appended after the
         * label.
         */
        public TagTheme(TagColor tagColor, String label, boolean solid, boolean appendLabel) {
            this(tagColor, label, 0, solid, appendLabel);
        }

        public TagTheme(TagColor tagColor, String label, @StringRes int labelRes) {
            this(tagColor, label, labelRes, true);
        }

        public TagTheme(TagColor tagColor, String label, @StringRes int labelRes, boolean solid) {
            this(tagColor, label, labelRes, solid, false);
        }

        public TagTheme(TagColor tagColor, String label, @StringRes int labelRes, boolean solid, boolean prefixLabel) {
            this.tagColor = tagColor;
            this.label = label;
            this.labelRes = labelRes;
            this.prefixLabel = prefixLabel;
            this.solid = solid;
        }

        @NonNull
        public CharSequence getLabelledText(@Nullable CharSequence text) {
            // The text is attached only when prefixLabel is set and both strings are non-empty. In
            // every other case the caller's text is dropped and the label alone is returned, which
            // may be null.
            String labelText = label;
            if (prefixLabel && !TextUtils.isEmpty(labelText) && !TextUtils.isEmpty(text)) {
                return labelText + " " + text;
            }
            return labelText;
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public boolean isSolid() {
            return solid;
        }

        public final CharSequence getLabelText(Resources resources) {
            // A resource label is wrapped in a TagInnerTextSpan across its whole length. A new
            // builder is made on every call, so buildSpannedText may append to it without
            // affecting other calls.
            if (labelRes == 0) {
                return label;
            }
            final SpannableStringBuilder labelBuilder = new SpannableStringBuilder(resources.getString(labelRes));
            labelBuilder.setSpan(new TagDrawable.TagInnerTextSpan(), 0, labelBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return labelBuilder;
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public CharSequence buildSpannedText(Resources resources, @Nullable CharSequence text) {
            // When prefixLabel is off or the text is empty, only the label is shown. Two plain
            // Strings are joined without spans. Otherwise the text is appended to a spannable
            // label, and only the appended part is recolored. For example, a 2-character label
            // plus " " plus "abc" gives length 6, so the color span covers 3..6.
            CharSequence labelText = getLabelText(resources);

            if (!prefixLabel || TextUtils.isEmpty(text)) {
                return labelText;
            }

            if (labelText instanceof String && text instanceof String) {
                return labelText + " " + text;
            }

            SpannableStringBuilder builder = labelText instanceof SpannableStringBuilder
                    ? ((SpannableStringBuilder) labelText)
                    : new SpannableStringBuilder(labelText);

            builder.append(" ").append(text);

            builder.setSpan(new ForegroundColorSpan(
                    ResourcesCompat.getColor(resources, ColorRes2.kk_color_tag_text, null)),
                    builder.length() - text.length(),
                    builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            return builder;
        }

        /**
         * Array positions are the integers accepted by setTheme and the theme attribute.
         * themeIndexOf depends on positions 9 through 12 being the four auth themes, so reordering
         * changes what those integers select.
         */
        public static final TagTheme[] presets = new TagTheme[]{
                new TagTheme(TagColor.grayRed, "SSS", StringResourceIds.kk_string_tag_sss, true, true),//0
                new TagTheme(TagColor.grayRed, "SS", StringResourceIds.kk_string_tag_ss, true, true),
                new TagTheme(TagColor.grayRed, "S", StringResourceIds.kk_string_tag_s, false, true),
                new TagTheme(TagColor.grayYellow, "A", StringResourceIds.kk_string_tag_a, false, true),
                new TagTheme(TagColor.grayYellow, "B", StringResourceIds.kk_string_tag_b, false, true),//4
                new TagTheme(TagColor.grayBlue, "C", StringResourceIds.kk_string_tag_c, false, true),

                new TagTheme(TagColor.red, "No.1", StringResourceIds.kk_string_tag_no_1),//6
                new TagTheme(TagColor.yellow, "No.2", StringResourceIds.kk_string_tag_no_2),
                new TagTheme(TagColor.blue, "No.3", StringResourceIds.kk_string_tag_no_3),

                new TagTheme(TagColor.authRed, "红V", StringResourceIds.kk_string_tag_auth_v, false),//9
                new TagTheme(TagColor.authYellow, "黄V", StringResourceIds.kk_string_tag_auth_v, false),
                new TagTheme(TagColor.authBlue, "蓝V", StringResourceIds.kk_string_tag_auth_v, false),
                new TagTheme(TagColor.authPurple, "紫V", StringResourceIds.kk_string_tag_auth_v, false),

                new TagTheme(TagColor.blue, "男", true, true), //13
                new TagTheme(TagColor.red, "女", true, true),
                new TagTheme(TagColor.vip, "VIP", StringResourceIds.kk_string_tag_vip),
                new TagTheme(TagColor.green, "HQ", StringResourceIds.kk_string_tag_hq),
                new TagTheme(TagColor.ltGray, "KTV", StringResourceIds.kk_string_tag_ktv),
                new TagTheme(TagColor.topic, "TOPIC", StringResourceIds.kk_string_tag_topic, false),//18
                new TagTheme(TagColor.goldenSolid, "付费"),
                new TagTheme(TagColor.authRed, "新"),
                new TagTheme(TagColor.orange, "热"),

                new TagTheme(TagColor.blue, "修音"),
                new TagTheme(TagColor.gray, "评分"),
        };
    }
}
