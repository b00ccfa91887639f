package app.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji in typed text, in the tag form the app's texts carry ([em]e100[/em], as
 * app.richmedia.EvvivoMixResourceFetcher reads them).
 */
public final class EmojiTextUtil {

    static final Pattern EMOJI_TAG = Pattern.compile("\\[em\\](e\\d+)\\[/em\\]", Pattern.CASE_INSENSITIVE);

    private EmojiTextUtil() {
    }

    /** The text without its emoji tags. */
    public static String toPlainText(String text) {
        if (text == null) {
            return "";
        }
        return EMOJI_TAG.matcher(text).replaceAll("");
    }

    /** Words for an input limit: one per character (code point), one per emoji tag. */
    public static int countWords(String text) {
        if (text == null) {
            return 0;
        }
        int words = 0;
        int from = 0;
        Matcher m = EMOJI_TAG.matcher(text);
        while (m.find()) {
            words += text.codePointCount(from, m.start()) + 1;
            from = m.end();
        }
        return words + text.codePointCount(from, text.length());
    }

    /** Shows each emoji tag of the text as one emoji-sized mark (20 dp). */
    public static void applyEmojiSpans(Context context, SpannableStringBuilder text) {
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        Matcher m = EMOJI_TAG.matcher(text);
        while (m.find()) {
            GradientDrawable mark = new GradientDrawable();
            mark.setShape(GradientDrawable.OVAL);
            mark.setColor(Color.rgb(0xFF, 0xC8, 0x3D));
            mark.setBounds(0, 0, size, size);
            text.setSpan(new ImageSpan(mark), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
