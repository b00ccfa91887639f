/*
 * Checks how SkinTextView turns the SkinSpans added to it into colour spans when setTheme runs,
 * under Robolectric. The span helper fills in a SkinSpan's type, range and colour resource.
 */
package com.zenrevik.skin.widget;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import lib.skin.core.model.SkinSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkinTextViewTest {

    private static SkinSpan span(int type, int start, int end, int colorRes) {
        SkinSpan span = new SkinSpan();
        span.type = type;
        span.start = start;
        span.end = end;
        span.colorRes = colorRes;
        return span;
    }

    @Test
    public void themeColoursOnlyTextSpansAndALaterSpanOverTheSameRangeWins() {
        SkinTextView view = new SkinTextView(RuntimeEnvironment.getApplication());
        view.setText("hello world");
        // Two type-1 spans cover 0..5, black then white, and a type-2 span covers "world"; only
        // one ForegroundColorSpan is expected, over 0..5 and in white.
        view.addSpan(span(1, 0, 5, android.R.color.black));
        view.addSpan(span(1, 0, 5, android.R.color.white));
        view.addSpan(span(2, 6, 11, android.R.color.black));

        view.setTheme();

        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(5, text.getSpanEnd(spans[0]));
        // The colour is compared with the value resolved through the context, not with the
        // resource id.
        assertEquals(RuntimeEnvironment.getApplication().getColor(android.R.color.white),
                spans[0].getForegroundColor());
    }

    @Test
    public void themeWithoutSpansKeepsThePlainText() {
        SkinTextView view = new SkinTextView(RuntimeEnvironment.getApplication());
        view.setText("hello");
        // With no spans added, setTheme must leave the same text.
        view.setTheme();
        assertEquals("hello", view.getText().toString());
    }
}
