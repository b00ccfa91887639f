/*
 * A table-based name label that inflates a row holding a text view and several icons, then styles
 * the text's size, colour, typeface and maximum width and the row's gravity. The XML constructor
 * reads standard text attributes plus a custom nameTextStyle and passes them through applyStyle.
 * The colour is remembered in textColor, so setText can reapply it after every text change.
 */
package com.lordaren.modular.component.webview.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.lang.reflect.Field;

import kk.design.KKImageView;

import app.ui2.CustomViewAttrIds;
import app.ui2.ViewResIds;
import app.ui2.LayoutResIds;

public class NameView extends TableLayout {

    public TableRow root;
    public TextView text;
    public KKImageView icon;
    public ImageView anchorLevel;
    public ImageView authIcon;
    public LayoutInflater inflater;
    /**
     * This is the last colour applied. setText reapplies it, so a colour set straight on text is
     * replaced at the next setText.
     */
    public int textColor = Color.WHITE;

    public NameView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public final void initViews() {
        inflater.inflate(LayoutResIds.widget_name_layout, this, true);
        authIcon = (ImageView) findViewById(ViewResIds.widget_center_auth_icon);
        root = (TableRow) findViewById(ViewResIds.widget_name_root);
        text = (TextView) findViewById(ViewResIds.widget_name_text);
        icon = (KKImageView) findViewById(ViewResIds.widget_name_icon);
        anchorLevel = (ImageView) findViewById(ViewResIds.widget_name_anchor_level);
    }

    /**
     * A style of 2 means bold; any other value leaves the typeface alone. A size below 1px, a
     * maxWidth of 1 or less, and a gravity of 0 are treated as unset. For example, the size of 0
     * from a missing attribute keeps the layout's size.
     */
    public final void applyStyle(float size, int color, int style, float maxWidth,int gravity) {
        // Inflates and binds the children only if they are not bound yet.
        if (text == null) {
            initViews();
        }
        if (size >= 1.0f) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        text.setTextColor(color);
        if (style == 2) {
            setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (maxWidth > 1.0f) {
            text.setMaxWidth((int) maxWidth);
        }
        if (gravity != 0) {
            root.setGravity(gravity);
        }
        textColor = color;
    }

    public TextView getTextView() {
        return text;
    }

    public void setSingleLine(boolean isSingleSine) {
        if (text != null){
            text.setSingleLine(isSingleSine);
        }
    }

    public void setText(CharSequence charSequence) {
        text.setText(charSequence);
        // Every call replaces the text's layout params with wrap-content params, vertically
        // centred in the row.
        TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        text.setLayoutParams(params);
        text.setTextColor(textColor);
    }

    public void setTypeface(Typeface typeface) {
        text.setTypeface(typeface);
    }

    public void setTextColor(int color) {
        textColor = color;
        text.setTextColor(color);
    }

    public void setTextViewMaxWidth(int maxWidth) {
        if (text != null){
            text.setMaxWidth(maxWidth);
        }
    }
    
    @SuppressLint("SoonBlockedPrivateApi")
    public NameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.textSize,
                android.R.attr.textColor,
                android.R.attr.textStyle,
                android.R.attr.maxWidth,
                android.R.attr.gravity,
                CustomViewAttrIds.nameTextStyle
        });
        // Indexes 0 to 5 follow the order of the attribute array above.
        float textSise = typedArray.getDimension(0, 0);// 默认值
        int textColor = typedArray.getColor(1, Color.BLACK);// 默认黑色
        int textStyle = typedArray.getInt(2, Typeface.BOLD);// 默认粗体
        float textMaxWidth = typedArray.getDimension(3, 0);
        int gravity = typedArray.getInt(4, Gravity.NO_GRAVITY);
        // -1 means nameTextStyle is absent, and then textStyle decides: any bold bit maps to 2,
        // otherwise 0. For example, bold|italic (3) gives 3 & 1 != 0, so style 2. With neither
        // attribute set, the bold default applies.
        int actualTextStyle = typedArray.getInt(5, -1);//默认无
        if (gravity == Gravity.NO_GRAVITY) {
            // 未指定时读取 LinearLayout 的私有 mGravity 作为默认值
            try {
                // Reads LinearLayout's private mGravity from this view; TableLayout extends
                // LinearLayout. If the read throws, the exception is swallowed and gravity stays
                // NO_GRAVITY, so applyStyle leaves the row gravity alone.
                Field mGravityField = LinearLayout.class.getDeclaredField("mGravity");
                mGravityField.setAccessible(true);
                gravity = mGravityField.getInt(this);
            } catch (Exception e) {
            }
        }
        applyStyle(textSise, textColor, actualTextStyle == -1 ? ((textStyle & Typeface.BOLD) != 0 ? 2 : 0) : actualTextStyle, textMaxWidth, gravity);
        // Recycled only after every index has been read.
        typedArray.recycle();
    }

}
