/*
 * A user card view that inflates a fixed layout with a portrait, nickname, description and action
 * button, then offers setters that forward straight to those child views. Each of the three
 * constructors runs initView, which finds the children, reads the cell mode, button text and
 * description text from XML attributes, and applies the text themes. The child fields are assigned
 * only in initView, so every setter depends on it having run. Cell mode 1, which is also the
 * default, gives both text views theme mode 2; any other value gives theme mode 1.
 */
package kk.design.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;

import app.resources2.DimenRes;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.StyleableRes;

import kk.design.KKButton;
import kk.design.KKTextView;
import kk.design.compose.KKNicknameView;
import kk.design.compose.KKPortraitView;
import kk.design.layout.KKConstraintLayout;

public class KKUserInfoCardView extends KKConstraintLayout {
    public KKButton actionButton;
    public KKTextView descriptionView;
    public KKNicknameView nicknameView;
    public KKPortraitView portraitView;

    public KKUserInfoCardView(Context context) {
        super(context);
        this.initView(context, null, 0);
    }
    public KKUserInfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs, 0);
    }

    public KKUserInfoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context, attrs, defStyleAttr);
    }

    public KKNicknameView getNicknameView() {
        return nicknameView;
    }

    public KKPortraitView getPortraitView() {
        return portraitView;
    }

    public void setButtonOnClickListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    public void setButtonText(String s) {
        actionButton.setText(s);
    }

    public void setButtonVisibility(int v) {
        actionButton.setVisibility(v);
    }

    public void setDescription(String s) {
        descriptionView.setText(s);
    }

    public void setNickname(String s) {
        nicknameView.setText(s);
    }

    /**
     * An id of 0 clears the placeholder instead of being passed to the resource lookup.
     */
    public void setPortraitPlaceholder(@DrawableRes int id) {
        if(id == 0) {
            portraitView.setPlaceholder(null);
            return;
        }

        portraitView.setPlaceholder(ResourcesCompat.getDrawable(this.getResources(), id, null));
    }

    /**
     * The int overload puts the drawable directly on the inner image view, while the String
     * overload goes through setImageSource on the portrait view itself.
     */
    public void setPortraitSource(@DrawableRes int id) {
        portraitView.getImageView().setImageResource(id);
    }

    public void setPortraitSource(String s) {
        portraitView.setImageSource(s);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, LayoutRes.kk_internal_cell_2_portrait, this);
        portraitView = findViewById(IdRes.kk_cell_portrait);
        nicknameView = findViewById(IdRes.kk_cell_nickname);
        descriptionView = findViewById(IdRes.kk_cell_description);
        actionButton = findViewById(IdRes.kk_cell_button);

        // All three attributes are read before recycle, because the TypedArray must not be used
        // after it is recycled.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableRes.KKUserInfoCardView, defStyleAttr, 0);
        // Falls back to 1 when the attribute is absent, so a card declared without kkCellMode gets
        // theme mode 2 on its text views.
        int rippleMode = a.getInt(StyleableRes.KKUserInfoCardView_kkCellMode, 1);
        String buttonText = a.getString(StyleableRes.KKUserInfoCardView_kkCellButtonText);
        String descriptionText = a.getString(StyleableRes.KKUserInfoCardView_kkCellDescriptionText);
        a.recycle();

        nicknameView.setTheme(13);
        descriptionView.setTheme(9);
        switch (rippleMode) {
            case 1: {
                nicknameView.setThemeMode(2);
                descriptionView.setThemeMode(2);
                break;
            }
            default: {
                nicknameView.setThemeMode(1);
                descriptionView.setThemeMode(1);
                break;
            }
        }

        // Missing or empty attribute text leaves whatever text the inflated layout already holds,
        // rather than blanking it.
        if(!TextUtils.isEmpty(buttonText)) {
            this.setButtonText(buttonText);
        }
        if(!TextUtils.isEmpty(descriptionText)) {
            this.setDescription(descriptionText);
        }

        setMinHeight(getResources().getDimensionPixelOffset(DimenRes.kk_dimen_cell_2_portrait_min_height));
        // Turning off clipping for both children and padding lets child content draw outside this
        // view's bounds and its padding area.
        setClipChildren(false);
        setClipToPadding(false);
    }
}
