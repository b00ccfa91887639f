/*
 * An EditText that rejects insertions of two or more characters when the resulting text holds a
 * character outside an allowed set. A text watcher records the text before each change. When such
 * an insertion leaves a disallowed character anywhere in the text, it shows a toast and restores
 * the recorded text with the cursor at the end.
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.lite.R;

public class NoEmojiEditText extends EditText {
    private int selectionEnd;
    private Context context;
    //change flag
    private boolean ignoreChange;
    private String lastText;

    public NoEmojiEditText(Context context) {
        super(context);
        this.context = context;
        addEmojiFilter();
    }

    /**
     * Scans the whole string and returns true at the first disallowed char; an empty string gives
     * false.
     */
    public static boolean containsEmoji(String str) {
        int n = str.length();
        for (int i = 0; i < n; i++) {
            char cc = str.charAt(i);
            if (!isValidChar(cc)) {
                return true;
            }
        }
        return false;
    }

    //是否为允许输入的字符
    private static boolean isValidChar(char cc) {
        // Text outside the Basic Multilingual Plane is stored as surrogate pairs in 0xD800–0xDFFF,
        // a gap between the ranges below, so such characters count as invalid; control chars below
        // 0x20 other than tab, line feed and carriage return fail too.
        return cc == 0x0
                || cc == 0x9
                || cc == 0xA
                || cc == 0xD
                || (cc >= 0x20 && cc <= 0xD7FF)
                || (cc >= 0xE000 && cc <= 0xFFFD)
                || (cc >= 0x10000 && cc <= 0x10FFFF);
    }

    private void addEmojiFilter() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!ignoreChange) {
                    selectionEnd = getSelectionEnd();
                    lastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!ignoreChange) {
                    // Changes that insert fewer than two characters, such as single keystrokes and
                    // deletions, are not checked.
                    if (count < 2) {
                        return;
                    }
                    if (containsEmoji(s.toString())) {
                        // Set before setText so the nested watcher calls caused by restoring the
                        // text neither save it nor check it; the nested onTextChanged clears the
                        // flag again.
                        ignoreChange = true;
                        ToastUtils.show(App.getInstance().getResources().getString(R.string.list_name_emoji));
                        setText(lastText);
                        Editable spannable = getText();
                        if (spannable instanceof Spannable) {
                            Selection.setSelection(spannable, spannable.length());
                        }
                    }
                } else {
                    ignoreChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addEmojiFilter();
    }

    public NoEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        addEmojiFilter();
    }
}
