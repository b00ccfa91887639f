package kk.design.internal.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import app.keyboard.EmojiTextUtil;

/**
 * A text view that shows the emoji tags of its text ([em]e100[/em]) as emoji marks, once
 * emoji extends are set (a non-zero set of flags); with 0 the text is shown as given.
 */
public class KKEmotionTextView extends KKIconTextView {

    public int emojiExtends;

    public KKEmotionTextView(Context context) {
        super(context);
    }

    public KKEmotionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKEmotionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmojiExtends(int flags) {
        if (emojiExtends == flags) {
            return;
        }
        emojiExtends = flags;
        CharSequence text = getText();
        if (text != null && text.length() > 0) {
            setText(text.toString());
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (emojiExtends != 0 && text != null && text.length() > 0) {
            SpannableStringBuilder spans = new SpannableStringBuilder(text);
            EmojiTextUtil.applyEmojiSpans(getContext(), spans);
            super.setText(spans, BufferType.SPANNABLE);
            return;
        }
        super.setText(text, type);
    }
}
