/*
 * Provides a text view whose theme, color, style, size and scaling are all delegated to a
 * ClosedMarker styler bound to the view. Each constructor runs the superclass constructor and then
 * initAttributes. initAttributes creates the styler, reads the view's XML attributes and pushes
 * every value to the styler in a fixed order. The public setters forward directly to the styler,
 * so they depend on initAttributes having created it.
 */
package kk.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.resources2.StyleableRes;

import kk.design.contact.Ds;
import kk.design.internal.text.KKPluginTextView;

import util.ClosedMarker;

public class KKTextView extends KKPluginTextView {

    public ClosedMarker styler;

    public KKTextView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public KKTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public KKTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // The styler is created before any setter runs, because each setter below dereferences it.
        styler = new ClosedMarker(this);

        // Turns off Android's extra top and bottom font padding, so the text height follows the
        // font metrics alone.
        setIncludeFontPadding(false);

        TypedArray a = context.obtainStyledAttributes(
                attrs,
                StyleableRes.KKTextView,
                defStyle,
                0);
        // Attributes absent from XML keep these defaults: theme 9, scale mode 3, design size 0 and
        // -1 for the rest. Each value is still passed to the styler.
        int theme = 9, themeTextColor = -1, themeTextStyle = -1, themeTextSize = -1, designUnit = -1, scaleMode = 3;
        float designSize = 0;

        int index;
        // getIndexCount and getIndex visit only the attributes that are actually present, so an
        // unlisted attribute never overwrites its default.
        for (int i = 0, m = a.getIndexCount(); i < m; i++) {
            index = a.getIndex(i);

            if (index == StyleableRes.KKTextView_kkTextViewTheme) {
                theme = a.getInt(index, theme);
            } else if (index == StyleableRes.KKTextView_kkTextViewTextColor) {
                themeTextColor = a.getInt(index, themeTextColor);
            } else if (index == StyleableRes.KKTextView_kkTextViewTextStyle) {
                themeTextStyle = a.getInt(index, themeTextStyle);
            } else if (index == StyleableRes.KKTextView_kkTextViewTextSize) {
                themeTextSize = a.getInt(index, themeTextSize);
            } else if (index == StyleableRes.KKTextView_kkDesignTextSizeUnit) {
                designUnit = a.getInt(index, designUnit);
            } else if (index == StyleableRes.KKTextView_kkDesignTextSize) {
                designSize = a.getFloat(index, designSize);
            } else if (index == StyleableRes.KKTextView_kkTextScaleMode) {
                scaleMode = a.getInt(index, scaleMode);
            }
        }
        a.recycle();

        // Every value reaches the styler in this order, starting with the size unit and ending
        // with the scale mode.
        setDesignTextSizeUnit(designUnit);
        setTheme(theme);
        setThemeTextColor(themeTextColor);
        setThemeTextStyle(themeTextStyle);
        setThemeTextSize(themeTextSize);
        setDesignTextSize(designSize);
        setThemeScaleMode(scaleMode);
    }

    public void setDesignTextSize(@Ds float designTextSize) {
        styler.setDesignTextSize(designTextSize);
    }

    public void setDesignTextSizeUnit(int designTextSizeUnit) {
        styler.setDesignTextSizeUnit(designTextSizeUnit);
    }

    public void setTheme(int theme) {
        styler.setTheme(theme);
    }

    public void setThemeScaleMode(int scaleMode) {
        styler.setThemeScaleMode(scaleMode);
    }

    public void setThemeTextColor(int themeTextColor) {
        styler.setThemeTextColor(themeTextColor);
    }

    public void setThemeTextSize(int themeTextSize) {
        styler.setThemeTextSize(themeTextSize);
    }

    public void setThemeTextStyle(int themeTextStyle) {
        styler.setThemeTextStyle(themeTextStyle);
    }
}
