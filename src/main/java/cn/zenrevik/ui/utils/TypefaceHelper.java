package cn.zenrevik.ui.utils;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Gives a text field one typeface while it holds text and another while it shows its hint (null:
 * the default typeface), switching as the text comes and goes.
 */
public class TypefaceHelper implements TextWatcher {

    private final TextView textView;
    private Typeface textTypeface;
    private Typeface hintTypeface;

    public TypefaceHelper(TextView textView) {
        this.textView = textView;
        textView.addTextChangedListener(this);
    }

    /** The typeface for text and the one for the hint; applies them. */
    public void setTypefaces(Typeface text, Typeface hint) {
        this.textTypeface = text;
        this.hintTypeface = hint;
        apply();
    }

    /** Sets the typeface that the field's content calls for now. */
    public void apply() {
        textView.setTypeface(textView.length() > 0 ? textTypeface : hintTypeface);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        apply();
    }
}
