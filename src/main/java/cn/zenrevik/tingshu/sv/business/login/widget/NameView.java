/*
 * Composite name label: a TableLayout that inflates a row holding a name TextView and several icon
 * views (auth, VIP, image, anchor level, living) and keeps them in public fields. Every mutator
 * first runs the same SwordSwitches/SwordProxy gate. Its body runs only when the switch array is
 * null, the method's bit is clear, or the proxy result is not supported. The attrs constructor
 * reads text attributes and passes them to applyTextStyle, which inflates the layout when needed.
 * The shared textColor field lets setText reapply the last color.
 */
package cn.zenrevik.tingshu.sv.business.login.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.modular.common.base.util.StringUtil2;

import app.resource.AttrRes2;
import app.resource.IdRes2;
import app.resource.LayoutRes2;

import app.auth.StringHelper;

import java.lang.reflect.Field;

import kk.design.KKImageView;

public class NameView extends TableLayout {
    public ImageView anchorLevelIcon;
    public ImageView authIcon;
    public TableRow rootRow;
    public TextView textView;
    public ImageView vipIcon;
    public KKImageView icon;
    public View livingIcon;
    public TextView livingIconText;
    /**
     * Stays white until applyTextStyle or setTextColor replaces it; setText reapplies whatever
     * value it holds.
     */
    public int textColor = Color.WHITE;
    /**
     * Set in each constructor before any inflation, because inflateViews uses it.
     */
    public LayoutInflater inflater;

    public NameView(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        // This constructor inflates right away; the attrs constructor instead inflates inside
        // applyTextStyle.
        inflateViews();
    }

    public final void inflateViews() {
        byte[] switches1 = SwordSwitches.switches1;
        // Gate shared by every mutator: because || short-circuits, the proxy is consulted only
        // when the array exists and the tested bit of the tested byte is set.
        if (switches1 == null || (switches1[119] >> 0 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 953).isSupported) {
            // attachToRoot is true, so the inflated children belong to this view and the
            // findViewById lookups below search them.
            this.inflater.inflate(LayoutRes2.widget_name_layout, this, true);
            this.authIcon = (ImageView) findViewById(IdRes2.widget_center_auth_icon);
            this.rootRow = (TableRow) findViewById(IdRes2.widget_name_root);
            this.textView = (TextView) findViewById(IdRes2.widget_name_text);
            this.vipIcon = (ImageView) findViewById(IdRes2.widget_name_vip);
            this.icon = (KKImageView) findViewById(IdRes2.widget_name_icon);
            this.anchorLevelIcon = (ImageView) findViewById(IdRes2.widget_name_anchor_level);
            this.livingIcon = findViewById(IdRes2.iv_living_icon);
            this.livingIconText = (TextView) findViewById(IdRes2.iv_living_icon_text);
        }
    }

    /**
     * Treats out-of-range values as leave unchanged: a size below 1, a max width of 1 or less, and
     * NO_GRAVITY are skipped, and only style 2 touches the typeface. The color is applied and
     * stored in every case. Example: (0f, BLACK, 0, 0f, NO_GRAVITY) only sets black text.
     */
    public final void applyTextStyle(float textSize, int textColor, int textStyle, float maxWidth, int align) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[119] >> 6 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{textSize, textColor, textStyle, maxWidth, align}, this, 959).isSupported) {
            // On the attrs-constructor path textView is still null here, so the layout is inflated
            // at this point.
            if (this.textView == null) {
                inflateViews();
            }
            if (textSize >= 1.0F) {
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel value that
                // getDimension returns.
                this.textView.setTextSize(0, textSize);
            }

            this.textView.setTextColor(textColor);
            if (textStyle == 2) {
                // Goes through setTypeface and its own gate; other style values never reset a
                // typeface set earlier.
                this.setTypeface(Typeface.DEFAULT_BOLD);
            }

            if (maxWidth > 1.0F) {
                this.textView.setMaxWidth((int) maxWidth);
            }

            if (align != Gravity.NO_GRAVITY) {
                // Gravity is set on the row, so it positions the text and the icons together.
                this.rootRow.setGravity(align);
            }

            this.textColor = textColor;
        }
    }

    public void setBigIcon(String url) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[124] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(url, this, 999).isSupported) {
            // An empty url hides the icon. Otherwise the icon loads the string that
            // StringHelper.first returns for the url and "big".
            if (StringUtil2.isEmpty(url)) {
                this.icon.setVisibility(View.GONE);
            } else {
                this.icon.setVisibility(View.VISIBLE);
                String bigIconUrl = StringHelper.first(url, "big");
                this.icon.setImageSource(bigIconUrl);
            }
        }
    }


    public void setLivingIconClickListener(final View.OnClickListener clickListener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[126] >> 0 & 1) <= 0 || !SwordProxy.proxyOneArg(clickListener, this, 1009).isSupported) {
            if (this.livingIcon != null) {
                this.livingIcon.setOnClickListener(clickListener);
            }

        }
    }

    public void setSingleLine(final boolean singleLine) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[127] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(singleLine, this, 1021).isSupported) {
            // Before inflation this does nothing; setTextViewMaxWidth behaves the same way.
            if (textView != null) {
                textView.setSingleLine(singleLine);
            }

        }
    }

    public void setText(final CharSequence text) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[121] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(text, this, 975).isSupported) {
            this.textView.setText(text);
            // Each text change replaces the TextView's layout params with wrap_content in both
            // directions. Gravity 16 is Gravity.CENTER_VERTICAL. Any params set elsewhere are
            // dropped, and then the stored color is reapplied.
            TableRow.LayoutParams params = new TableRow.LayoutParams(-2, -2);
            params.gravity = 16;
            this.textView.setLayoutParams(params);
            this.textView.setTextColor(this.textColor);
        }
    }

    public void setTextColor(final int color) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[121] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(color), this, 972).isSupported) {
            // Stored first, so later setText calls keep this color.
            this.textColor = color;
            this.textView.setTextColor(color);
        }
    }

    public void setTextViewMaxWidth(final int maxWidth) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[126] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(maxWidth, this, 1016).isSupported) {
            if (textView != null) {
                textView.setMaxWidth(maxWidth);
            }

        }
    }

    public NameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);

        // The position of each attribute in this array is the index used by the getters below, so
        // the two orders must match. The custom nameTextStyle is read at index 5.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor, android.R.attr.textStyle, android.R.attr.maxWidth, android.R.attr.gravity, AttrRes2.nameTextStyle});
        float textSize = ta.getDimension(0, 0.0F);
        // -16777216 is Color.BLACK, used when no textColor attribute is given.
        int textColor = ta.getColor(1, -16777216);
        int textStyle = ta.getInt(2, Typeface.NORMAL);
        float maxWidth = ta.getDimension(3, 0.0F);
        int align = ta.getInt(4, 0);
        // -1 marks nameTextStyle as absent, which triggers the mapping from textStyle below.
        int nameStyle = ta.getInt(5, -1);
        if (align == Gravity.NO_GRAVITY) {
            // fall back to the gravity LinearLayout already holds
            try {
                // TableLayout extends LinearLayout, so this private field holds the gravity
                // already parsed from the view's attributes. If reflection fails, align stays
                // NO_GRAVITY and applyTextStyle leaves the row gravity alone.
                Field field = LinearLayout.class.getDeclaredField("mGravity");
                field.setAccessible(true);
                align = field.getInt(this);
            } catch (Exception ignored) {
            }
        }

        if (nameStyle == -1) {
            // Maps the bold bit to style 2: bold (1) or bold|italic (3) gives 2, while normal or
            // italic gives 0.
            nameStyle = (textStyle & Typeface.BOLD) != 0 ? 2 : 0;
        }

        this.applyTextStyle(textSize, textColor, nameStyle, maxWidth, align);
        // Recycled only after all values have been copied into locals.
        ta.recycle();
    }

    public TextView getTextView() {
        return this.textView;
    }

    /**
     * Returns the same view that setLivingIconClickListener attaches its listener to.
     */
    public View getmIVLivingOrKtvIcon() {
        return this.livingIcon;
    }

    /**
     * Styles only the name TextView, not the icons; applyTextStyle calls it for style 2.
     */
    public void setTypeface(Typeface tf) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[120] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg(tf, this, 966).isSupported) {
            this.textView.setTypeface(tf);
        }
    }

}
