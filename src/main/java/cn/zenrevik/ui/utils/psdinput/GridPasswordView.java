/*
 * A one-pixel-wide EditText beside the cells takes the typing; with text size 0, no cursor and no
 * background, it shows nothing itself. The cells only mirror its text, and nothing shows in them
 * until initInput adds the watcher that copies each character into its cell. A click on the row
 * focuses that field and shows the keyboard. getPassWord and setPassword read and write the same
 * field, so setPassword reaches the cells and the listener just as typing does.
 */
package cn.zenrevik.ui.utils.psdinput;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordaren.modular.common.base.util.KeyboardUtils;

/**
 * A code typed into a row of cells, one character a cell (5 cells, the length of a text-message
 * code). The listener hears each change and the filled code.
 */
public class GridPasswordView extends LinearLayout {

    public interface PasswordChangeListener {
        void onTextChanged(String password);

        void onInputFinish(String password);
    }

    private static final int LENGTH = 5;

    private final EditText input;
    private final TextView[] cells = new TextView[LENGTH];
    private PasswordChangeListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        input = new EditText(context);
        // The filter caps the field at five characters for typed, pasted and set text alike;
        // setPassword with a longer string keeps its first five.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setCursorVisible(false);
        input.setBackground(null);
        input.setTextSize(0);
        addView(input, new LayoutParams(1, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(24);
            // Width 0 with weight 1: the five cells share equally the row's width left after the
            // one-pixel field.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            cells[i] = cell;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cells are plain text views, so a click anywhere on the row sends the typing
                // to the hidden field.
                requestInputFocus();
            }
        });
    }

    public void setPasswordType(PasswordInputType type) {
        input.setInputType(type.inputType);
    }

    public void setTypeFace(Typeface typeface) {
        for (TextView cell : cells) {
            cell.setTypeface(typeface);
        }
    }

    /** Starts showing what is typed in the cells and telling the listener. */
    public void initInput() {
        // Each call adds one more watcher, so calling it twice makes the listener hear each change
        // twice.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                for (int i = 0; i < LENGTH; i++) {
                    // For "12", cells 0 and 1 show 1 and 2 and cells 2 to 4 are cleared; every
                    // cell is rewritten, so a deleted character's cell empties.
                    cells[i].setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
                }
                if (listener != null) {
                    listener.onTextChanged(text);
                    // Comes after onTextChanged on each change that leaves exactly five
                    // characters, setPassword of a full code included.
                    if (text.length() == LENGTH) {
                        listener.onInputFinish(text);
                    }
                }
            }
        });
    }

    /** Focuses the input and shows the keyboard for it. */
    public void requestInputFocus() {
        input.requestFocus();
        KeyboardUtils.showSoftInput(input);
    }

    public void setOnPasswordChangedListener(PasswordChangeListener listener) {
        this.listener = listener;
    }

    public String getPassWord() {
        return input.getText().toString();
    }

    public void setPassword(String password) {
        input.setText(password);
    }
}
